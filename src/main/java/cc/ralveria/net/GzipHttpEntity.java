/*
 * Wraps an HTTP entity whose body is gzip-compressed and exposes the decompressed bytes through
 * getContent and writeTo. For a streaming entity, the decoded stream is created once and cached in
 * decodedStream, because the underlying stream can be read only once. For a repeatable entity,
 * each call wraps a new GZIPInputStream around a new read of the content. Encoding and length are
 * reported as absent, because they describe the compressed form.
 */
package cc.ralveria.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipHttpEntity extends HttpEntityWrapper {

    public GzipHttpEntity(final HttpEntity wrapped) {
        super(wrapped);
    }

    @Override
    public InputStream getContent() throws IOException {
        // A streaming entity can be consumed only once, so repeated getContent calls must return
        // the same decoded stream and not reopen the source.
        if (super.wrappedEntity.isStreaming()) {

            if (decodedStream == null) {
                decodedStream = decompress(super.wrappedEntity.getContent());
            }
            return decodedStream;
        } else
            return decompress(super.wrappedEntity.getContent());
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        if (out == null)
            throw new IllegalArgumentException("Output stream may not be null");
        InputStream currentStream;

        // Follows the same caching rule as getContent, so writeTo called after getContent reads
        // from that same decoded stream.
        if (super.wrappedEntity.isStreaming()) {

            if (decodedStream == null) {
                decodedStream = decompress(super.wrappedEntity.getContent());
            }

            currentStream = decodedStream;
        } else {
            currentStream = decompress(super.wrappedEntity.getContent());
        }

        try {
            // Copies in 2048-byte chunks until read returns -1 at the end of the decompressed
            // data.
            byte[] buffer = new byte[2048];
            int readBytes = -1;

            while ((readBytes = currentStream.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
        } finally {
            // Closes the stream after copying, which includes the cached decodedStream when the
            // entity is streaming.
            if (currentStream != null) {
                try {
                    currentStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    InputStream decompress(final InputStream wrapped) throws IOException {
        return new GZIPInputStream(wrapped);
    }

    @Override
    public Header getContentEncoding() {
        // Returns null, so callers do not see a gzip encoding and try to decode the already
        // decompressed body again.
        return null;
    }

    @Override
    public long getContentLength() {
        // -1 means unknown length, because the decompressed size is known only after the whole
        // stream is read.
        return -1;
    }

    private InputStream decodedStream;
}
