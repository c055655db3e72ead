package cc.ralveria.net;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * The requests ask for gzip; a gzip-encoded answer is read through GzipHttpEntity.
 */
public class ResponseInterceptor implements HttpResponseInterceptor {

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // No entity or no Content-Encoding header leaves the response as it is.
        if (entity == null || entity.getContentEncoding() == null) {
            return;
        }
        for (HeaderElement element : entity.getContentEncoding().getElements()) {
            // Names compare ignoring case. The first gzip element wraps the entity once and ends
            // the loop.
            if ("gzip".equalsIgnoreCase(element.getName())) {
                response.setEntity(new GzipHttpEntity(entity));
                return;
            }
        }
    }
}
