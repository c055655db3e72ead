/*
 * Builds an Apache DefaultHttpClient with fixed timeouts and an optional redirect setting, then
 * sends GET, POST, PUT and DELETE requests through it. Each request method turns null header and
 * parameter maps into empty ones and forces an Accept-Encoding gzip header. Most methods send
 * through HttpUtil.execute, which returns an HttpResult or null. executeGet repeats that handling
 * inline, and for 404 it returns a result carrying only the status code. Call shutdown when
 * finished to close the client's connection manager.
 */
package cc.ralveria.net;

import android.content.Context;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.res.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {

    /**
     * One client per helper. Its cookie store keeps cookies across calls made through the same
     * helper, and the result methods read from that store.
     */
    private DefaultHttpClient httpClient;

    public static HttpClientHelper create(Context context) {
        // 20 s connect timeout and 30 s socket timeout, with redirects not followed and the proxy
        // flag false.
        return new HttpClientHelper(context, 20000, 30 * 1000, false, false);
    }

    /**
     * Same timeouts as above, and the proxy flag is still false; only redirect handling is chosen
     * by the caller.
     */
    public static HttpClientHelper create(Context context, boolean isFollowRedirects) {
        return new HttpClientHelper(context, 20000, 30 * 1000, isFollowRedirects, false);
    }

    private HttpClientHelper(Context context, int connectTimeOut, int socketTimeOut,
                             boolean isFollowRedirects, boolean isSetReferer) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeOut);// time out
        HttpConnectionParams.setSoTimeout(params, socketTimeOut);
        // When this is false, 301 and 302 responses come back to the caller instead of being
        // followed. That is why the result handling accepts those codes as success.
        params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, isFollowRedirects);
        httpClient = new DefaultHttpClient(params);

        if (isSetReferer) {
            int type = ReaderUtils.getNetworkType(context);
            // these network types are routed through the default proxy
            switch (type) {
                case 0:
                case 1:
                case 7:
                case 8:
                case 9:
                case 10:
                    HttpHost proxy = new HttpHost("", 80);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the params as a UTF-8 url-encoded form body, with pairs in map iteration order.
     */
    public HttpResult post(Context context, String url, Map<String, String> headers,
                           Map<String, String> queryParams) throws IOException {
        // A null map is treated as no params, which gives an empty form body.
        if (queryParams == null)
            queryParams = new HashMap<>();
        List<NameValuePair> formparams = new ArrayList<>();
        for (String name : queryParams.keySet()) {
            formparams.add(new BasicNameValuePair(name, queryParams.get(name)));
        }

        HttpPost httpPost = new HttpPost(url);
        // A map passed in by the caller is changed in place by the header put below.
        if (headers == null)
            headers = new HashMap<>();
        // 压缩参数
        headers.put("Accept-Encoding", "gzip");
        httpPost.setHeaders(HttpUtil.toHeaders(headers));// set header

        httpPost.setEntity(new UrlEncodedFormEntity(formparams, "utf-8"));
        return HttpUtil.execute(httpClient, httpPost);
    }

    /**
     * Delegates to HttpUtil.httpGet with true for isSetReferer, so request building and status
     * handling are the same as in httpGet.
     */
    public HttpResult get(Context context, String url, Map<String, String> headers,
                          Map<String, String> queryParams, String encoding) throws IOException {
        return HttpUtil.httpGet(context, url, headers, queryParams, httpClient , true);
    }

    public HttpResult get(Context context, String url, Map<String, String> headers,
                          Map<String, String> queryParams, String encoding,
                          boolean isSetReferer) throws IOException {
        return HttpUtil.httpGet(context, url, headers, queryParams, httpClient, isSetReferer);
    }

    public HttpResult delete(Context context, String url, Map<String, String> headers,
                             Map<String, String> queryParams, String encoding) throws IOException {

        if (queryParams == null) {
            queryParams = new HashMap<>();
        }

        // The string from buildQuery is appended to the URL text exactly as returned, with no
        // separator added here.
        url += HttpUtil.buildQuery(url, queryParams);

        HttpDelete delete = new HttpDelete(url);

        if (headers == null)
            headers = new HashMap<>();
        //默认使用gzip解压缩
        headers.put("Accept-Encoding", "gzip");

        delete.setHeaders(HttpUtil.toHeaders(headers));
        return HttpUtil.execute(httpClient, delete);
    }

    public HttpResult put(Context context, String url, Map<String, String> headers,
                          Map<String, String> queryParams, String encoding) throws IOException {

        if (queryParams == null) {
            queryParams = new HashMap<>();
        }

        url += HttpUtil.buildQuery(url, queryParams);

        HttpPut put = new HttpPut(url);

        if (headers == null)
            headers = new HashMap<>();

        //默认使用gzip解压缩
        headers.put("Accept-Encoding", "gzip");

        put.setHeaders(HttpUtil.toHeaders(headers));
        return HttpUtil.execute(httpClient, put);
    }
    
    /**
     * Closes the client's connections. The helper should not send requests after this.
     */
    public void shutdown() {
      if (httpClient != null) {
        httpClient.getConnectionManager().shutdown();
      }
    }

    /**
     * Works like HttpUtil.execute, but tells 404 apart from other failures: 404 returns a result
     * holding only the status code, and other non-success codes return null. When useCache is
     * true, the method only calls CommonUtils.getStoryCache before building the request.
     */
    public HttpResult executeGet(Context context, String url,
                                 Map<String, String> headers, Map<String, String> queryParams,
                                 String encoding, boolean useCache) throws IOException {
        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
      
        if (useCache) {
            CommonUtils.getStoryCache();
        }
        
        url += HttpUtil.buildQuery(url, queryParams);
        AppPrefs.logDebug("devTrace","URL------------:"+url);
        HttpGet get = new HttpGet(url);

        if (headers == null)
            headers = new HashMap<>();

        //默认使用gzip解压缩
        headers.put("Accept-Encoding", "gzip");

        get.setHeaders(HttpUtil.toHeaders(headers));
        HttpResponse response = null;
        try {
            SSLSocketFactory socketFactory = SSLSocketFactory
                    .getSocketFactory();
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        httpClient.addResponseInterceptor(new ResponseInterceptor());

        response = httpClient.execute(get);

        AppPrefs.logDebug("devTrace","http response:"+response);

        HttpResult result = new HttpResult();
        if (response != null) {

            int code = response.getStatusLine().getStatusCode();

            AppPrefs.logDebug("devTrace","http code:"+code);

            // 200, 301 and 302 count as success. With redirects off, the 3xx cases keep their
            // Location header for the caller.
            if (HttpStatus.SC_OK == code || HttpStatus.SC_MOVED_PERMANENTLY == code
                    || HttpStatus.SC_MOVED_TEMPORARILY == code) {

                result.setStatusCode(code);

                result.setHeaders(response.getAllHeaders());

                // Cookies come from the client's store, so they include cookies set by earlier
                // requests on this helper.
                result.setCookieString(HttpUtil.cookiesToString(httpClient.getCookieStore().getCookies()));

                result.setCookies(HttpUtil.cookiesToMap(httpClient.getCookieStore().getCookies()));

                // The entity is returned unread. The caller must consume it, for example through
                // HttpResult.getBody, to free the connection.
                result.setEntity(response.getEntity());

                result.setRequest(get);

                if (HttpStatus.SC_MOVED_PERMANENTLY == code
                        || HttpStatus.SC_MOVED_TEMPORARILY == code) {
                    HashMap<String, Header> headersMap = result.getHeaders();
                    // The headers map is keyed by the exact header name, so only a header named
                    // "Location" with this casing is matched.
                    if (headersMap != null && headersMap.get("Location") != null) {
                        result.setLocation(headersMap.get("Location").getValue());
                    }
                }

                return result;

            }else if (HttpStatus.SC_NOT_FOUND == code ) {
                // Consuming the body frees the connection before the status-only result is
                // returned.
                EntityUtils.consume(response.getEntity());
                result.setStatusCode(code);
                return result;
            }
            // Any other status, for example 500, has its body discarded, and the method returns
            // null.
            EntityUtils.consume(response.getEntity());
        }
        return null;
    }
}
