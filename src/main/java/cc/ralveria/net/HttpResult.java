/*
 * Holds a response's status code, headers by name and unread entity for callers of HttpUtil and
 * HttpClientHelper. getBody turns the entity into a string in the given encoding, or UTF-8 by
 * default.
 */
package cc.ralveria.net;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class HttpResult {
  private int statusCode;
  private HashMap<String, Header> headers;
  private HttpEntity entity;
  
  /**
   * EntityUtils.toString consumes the entity, so the body can normally be read only once. Any
   * exception, including the one thrown for a null entity, is printed, and null is returned.
   */
  public String getBody(String encoding) {
    String body = null;
    try {
      body = EntityUtils.toString(entity, encoding);
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return body;
  }
  
  public String getBody() {
    return getBody("UTF-8");
  }
  
  public HashMap<String, Header> getHeaders() {
    return headers;
  }
  
  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }
  
  public void setCookies(Map<String, String> cookies) {
  }
  
  /**
   * A later header with the same name replaces an earlier one, so for repeated names such as
   * Set-Cookie only the last one is kept.
   */
  public void setHeaders(Header[] all) {
    headers = new HashMap<>();
    for (Header header : all) {
      headers.put(header.getName(), header);
    } 
  }
  
  public void setCookieString(String string) {}
  
  public void setLocation(String string) {}
  
  public void setEntity(HttpEntity entity) {
    this.entity = entity;
  }
  
  public void setRequest(HttpUriRequest request) {}
  
  public int getStatusCode() {
    return statusCode;
  }
}
