package BrineVel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * One HTTP request (URL and path, method, headers, body). flushRequest sends it
 * and hands the answer to notifyBlock (DNS wire messages), sendText (other
 * bodies) or notifyError (HTTP and I/O errors).
 */
abstract class BaseRequest implements RequestListener
{
  static final int GET = 1;
  static final int POST = 2;

  private boolean persistent = false;
  private String url = "";
  private String uriPath = "";
  private int method = GET;
  private String contentType = null;
  private String accept = null;
  private ByteArrayOutputStream body = new ByteArrayOutputStream();
  private HttpURLConnection connection = null;

  public BaseRequest(Object listener, Object appData)
  {
  }

  public void setPersistent(boolean value) { persistent = value; }
  public void setUrl(String value) { url = value; }
  public void setUriPath(String value) { uriPath = value; }
  public void setContentType(String value) { contentType = value; }
  public void setAccept(String value) { accept = value; }
  public void setMethod(int value) { method = value; }

  public void writeBody(byte[] data, int offset, int length)
  {
    body.write(data, offset, length);
  }

  public byte[] getBody()
  {
    return body.toByteArray();
  }

  public String getRequestName()
  {
    return url + uriPath;
  }

  public int getRequestKind()
  {
    return method;
  }

  /** Sends the request; close ends the connection after the answer, keepBody keeps the body for another send. */
  public void flushRequest(boolean close, boolean keepBody) throws ProtocolException
  {
    try {
      connection = HttpClientEngine.open(getRequestName(), 0, null, persistent);
      connection.setRequestMethod(method == POST ? "POST" : "GET");
      if (accept != null) {
        connection.setRequestProperty("Accept", accept);
      }
      if (method == POST) {
        connection.setRequestProperty("Content-Type", contentType);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
          body.writeTo(out);
        }
      }
      int status = connection.getResponseCode();
      if (status / 100 != 2) {
        notifyError(status, connection.getResponseMessage());
        return;
      }
      byte[] answer;
      try (InputStream in = connection.getInputStream()) {
        answer = in.readAllBytes();
      }
      String type = connection.getContentType();
      if ("application/dns-message".equals(type)) {
        notifyBlock(answer, uriPath, type, "", new boolean[1]);
      }
      else {
        sendText(new String(answer, java.nio.charset.StandardCharsets.UTF_8));
      }
    } catch (IOException ex) {
      notifyError(0, ex.toString());
      throw new ProtocolException(ex);
    } finally {
      if (close) {
        completeRequest();
      }
      if (!keepBody) {
        body.reset();
      }
    }
  }

  /** Sends the request built so far. */
  public void flushBuffer()
  {
    flushRequest(false, false);
  }

  /** Ends the connection of the last request. */
  public void completeRequest()
  {
    if (connection != null) {
      connection.disconnect();
      connection = null;
    }
  }

  /** Forgets the request built so far. */
  public void clearState()
  {
    uriPath = "";
    method = GET;
    contentType = null;
    accept = null;
    body.reset();
  }
}
