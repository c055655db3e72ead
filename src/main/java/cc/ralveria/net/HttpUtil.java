/*
 * Static helpers for the HTTP layer. They build query strings and header arrays from maps, flatten
 * cookie lists, run a request into an HttpResult, and download text or binary content to files.
 * httpGet and the request methods of HttpClientHelper all end in execute, which keeps only 200,
 * 301 and 302 responses and returns null for every other status. downloadTextToFile creates its
 * own HttpClientHelper for each call and shuts it down afterwards. downloadFile uses
 * HttpURLConnection instead and reports progress through a ProgressListener.
 */
package cc.ralveria.net;

import android.content.Context;
import android.text.TextUtils;

import cc.ralveria.reader.app.AppPrefs;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    /**
     * Joins each entry as key=value in map iteration order, then cuts off the final character. An
     * empty map gives an empty string, and Math.max stops the substring end from going negative.
     */
    public static String buildQuery(String url, Map<String, String> queryParams) {
        String params = "";
        if (!TextUtils.isEmpty(url) && url.indexOf("?") > 0) {
            params = "";
        }

        for (String key : queryParams.keySet()) {
            params += (key + "=" + queryParams.get(key) + "");
        }

        params = params.substring(0, Math.max(0, params.length() - 1));

        return params;
    }

    /**
     * For cookies a=1 and b=2 this gives "a=1;b=2": each pair ends with ";" and the last one is
     * removed. An empty list gives "".
     */
    public static String cookiesToString(List<Cookie> cookies) {
        StringBuffer sb = new StringBuffer();
        for (Cookie cookie : cookies) {
            sb.append(cookie.getName())
                    .append("=")
                    .append(cookie.getValue())
                    .append(";");
        }

        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
    
    /**
     * Close errors are printed and swallowed, so cleanup in a finally block cannot replace the
     * method's own result or exception.
     */
    private static void closeQuietly(Closeable io) {
      if (io == null)
        return;
      try {
        io.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * The array has the map's size and is filled in iteration order. An empty map gives an empty
     * array.
     */
    public static Header[] toHeaders(Map<String, String> headerParams) {
        Header[] headers = new BasicHeader[headerParams.size()];

        int count = 0;
        for (String key : headerParams.keySet()) {
            headers[count] = new BasicHeader(key, headerParams.get(key));
            count++;
        }

        return headers;
    }

    /**
     * If two cookies share a name, the one later in the list wins.
     */
    public static Map<String, String> cookiesToMap(List<Cookie> cookies) {
        Map<String, String> map = new HashMap<>(cookies.size());

        for (Cookie cookie : cookies) {
            map.put(cookie.getName(), cookie.getValue());
        }

        return map;
    }
    
    /**
     * Downloads text from url and writes it to filePath. It returns the path on success and "" on
     * 404. It returns null when the body is empty, when writing fails, or when any exception
     * reaches the outer catch. For statuses other than 200, 301, 302 and 404, executeGet returns
     * null, so reading the status code throws, and the outer catch turns that into null.
     */
    public static String downloadTextToFile(Context context, String filePath,
            String url) {
      HttpClientHelper httpClient = null;
      BufferedWriter bufferedWriter = null;
      try {

        // Redirects are off, so the body of a 301 or 302 response is what gets written as the
        // text.
        httpClient = HttpClientHelper.create(context, false);

        HttpResult result = httpClient.executeGet(context, url,  null, null,
            "utf-8", false);
        
        int resultCode = result.getStatusCode();
        if(resultCode == HttpStatus.SC_NOT_FOUND){
        	return "";
        }
        
        String chapterText = result.getBody("utf-8");

        File chapterFile = new File(filePath);
        if (!chapterFile.getParentFile().exists())
          chapterFile.getParentFile().mkdirs();

        if (!TextUtils.isEmpty(chapterText)) {
          try {
            bufferedWriter = new BufferedWriter(new FileWriter(chapterFile));

            chapterText = Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(chapterText).replaceAll("        ");//段间首行缩进
            chapterText = Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(chapterText).replaceAll("\n");//段间空行
            bufferedWriter.write(chapterText);
            bufferedWriter.flush();
          } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is deleted when writing fails, so no truncated text is left at
            // filePath.
            chapterFile.delete();
            return null;
          }
        }else {
        	return null;
		}
        
        return filePath;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Runs on every exit, including the early returns, and closes the writer and this call's
        // own client.
        closeQuietly(bufferedWriter);
        if (httpClient != null) {
          httpClient.shutdown();
        }
      }

      return null;
    }

    /**
     * Uses raw Map types. A null query map becomes empty, and the caller's headers map gets the
     * gzip entry added in place.
     */
    public static HttpResult httpGet(Context context, String url, Map headers, Map queryParams, DefaultHttpClient httpClient, boolean isSetReferer) throws IOException {
        if (queryParams == null) {
            queryParams = new HashMap();
        }

        url += HttpUtil.buildQuery(url, queryParams);
        AppPrefs.logDebug("devTrace","URL------------:"+url);
        HttpGet get = new HttpGet(url);

        if (headers == null)
            headers = new HashMap<>();

        //默认使用gzip解压缩
        headers.put("Accept-Encoding", "gzip");

        get.setHeaders(HttpUtil.toHeaders(headers));

        return execute(httpClient, get);
    }

    /**
     * Returns an HttpResult only for 200, 301 and 302. Any other status has its body consumed to
     * free the connection and gives null, and a null response also gives null.
     */
    public static HttpResult execute(AbstractHttpClient httpClient, HttpUriRequest request) throws IOException {
        HttpResponse response = null;
        try {
            SSLSocketFactory socketFactory = SSLSocketFactory
                    .getSocketFactory();
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpClient.addResponseInterceptor(new ResponseInterceptor());

        response = httpClient.execute(request);

        AppPrefs.logDebug("devTrace","http response:"+response);

        HttpResult result = new HttpResult();
        if (response != null) {
            int code = response.getStatusLine().getStatusCode();
            AppPrefs.logDebug("devTrace","http code:"+code);
            if (HttpStatus.SC_OK == code || HttpStatus.SC_MOVED_PERMANENTLY == code
                    || HttpStatus.SC_MOVED_TEMPORARILY == code) {
                result.setStatusCode(code);
                result.setHeaders(response.getAllHeaders());
                // The client's cookie store gathers cookies across all requests made on that
                // client, so these are not only this response's cookies.
                result.setCookieString(HttpUtil.cookiesToString(httpClient.getCookieStore().getCookies()));

                result.setCookies(HttpUtil.cookiesToMap(httpClient.getCookieStore().getCookies()));

                result.setEntity(response.getEntity());

                result.setRequest(request);

                if (HttpStatus.SC_MOVED_PERMANENTLY == code
                        || HttpStatus.SC_MOVED_TEMPORARILY == code) {
                    HashMap<String, Header> headersMap = result.getHeaders();
                    if (headersMap != null && headersMap.get("Location") != null) {
                        result.setLocation(headersMap.get("Location").getValue());
                    }
                }
            } else {
                EntityUtils.consume(response.getEntity());
                return null;
            }
        } else {
            return null;
        }

        return result;
    }

    /**
     * Streams url to filePath in 4 KB chunks and returns the path, or null if any exception
     * occurs. The listener is called after each chunk, then once more from finally, whether the
     * download succeeded or failed.
     */
    public static String downloadFile(String filePath, String url, ProgressListener listener) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        DownloadProgress progress = null;
        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            // 连接时间
            connection.setConnectTimeout(20 * 1000);
            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            connection.setRequestProperty("referer", "https://www.baidu.com");
            progress = new DownloadProgress();
            // getContentLength returns -1 when the server sends no length, so total can be -1, and
            // listeners must handle that before working out a percentage.
            progress.setTotal(connection.getContentLength());
            inputStream = connection.getInputStream();
            File file = new File(filePath);

            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            // 输出的文件流
            outputStream = new FileOutputStream(file);
            // 开始读取
            int count = 0;
            long totalReadBytes = 0;
            byte[] buffer = new byte[1024 * 4]; // 4k
            while ((count = inputStream.read(buffer)) != -1) {

                outputStream.write(buffer, 0, count);
                // Flushing after each write means the byte count reported to the listener has
                // already been passed to the file stream.
                outputStream.flush();

                totalReadBytes += count;
                progress.setDownloaded(totalReadBytes);

                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (progress != null) {
                    progress.setFinished(true);
                }
                // Runs even after a failure. progress can be null here if the exception came
                // before it was created, for example from a malformed URL.
                if (listener != null) {
                    listener.onProgress(progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public interface ProgressListener {
        public void onProgress(DownloadProgress progress);
    }

    /**
     * One instance is updated and passed to every callback of a download, so a listener that keeps
     * it will see later values change.
     */
    public final static class DownloadProgress {
        private long total;
        private long downloaded;
        private boolean finished;

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public long getDownloaded() {
            return downloaded;
        }

        public void setDownloaded(long downloaded) {
            this.downloaded = downloaded;
        }

        public boolean isFinished() {
            return finished;
        }
    }
}
