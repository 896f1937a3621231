/*
 * fetchString reads its timeout, user agent and persistence from the engine's settings, opens the
 * connection, reports the status before reading any of the body, then reads 8 KB at a time while
 * buffering every byte for the final decode; an IOException anywhere is rethrown as
 * ProtocolException.
 */
package BrineVel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * HTTP GET of a page: the status and each body chunk go to the listener,
 * the body comes back decoded with the charset of its Content-Type.
 */
public class HttpClientEngine extends ProtocolEngine
{
  private TransferListener events = null;

  public HttpClientEngine(TransferListener events, Object owner)
  {
    super(events, owner);
    this.events = events;
  }

  /**
   * fetchString reads this back as text through get and Boolean.parseBoolean; false makes open
   * send Connection: close.
   */
  public void setPersistent(boolean value) { put("Persistent", value); }

  public String fetchString(String url)
  {
    try {
      HttpURLConnection conn = open(url, Integer.parseInt(get("Timeout")), get("UserAgent"),
          Boolean.parseBoolean(get("Persistent")));
      // For an error status getInputStream throws IOException, so the listener sees the status
      // before the call ends in ProtocolException.
      events.onEvent(conn.getResponseCode(), conn.getResponseMessage());
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = conn.getInputStream()) {
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
          // A copy is sent because chunk is overwritten by the next read.
          events.onData(java.util.Arrays.copyOf(chunk, n));
          body.write(chunk, 0, n);
        }
      }
      return body.toString(charsetOf(conn.getContentType()));
    } catch (IOException ex) {
      throw new ProtocolException(ex);
    }
  }

  /** Opens a connection; timeout in seconds, 0 = none. */
  static HttpURLConnection open(String url, int timeout, String userAgent, boolean persistent) throws IOException
  {
    HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
    // Seconds become milliseconds, so 30 gives 30000 for both the connect and the read limit.
    conn.setConnectTimeout(timeout * 1000);
    conn.setReadTimeout(timeout * 1000);
    if (!StringHelper.isEmpty(userAgent)) {
      conn.setRequestProperty("User-Agent", userAgent);
    }
    if (!persistent) {
      conn.setRequestProperty("Connection", "close");
    }
    return conn;
  }

  private static Charset charsetOf(String contentType)
  {
    // Example: text/html; charset="UTF-8"; q=1 is cut after charset=, split at the semicolon,
    // trimmed and unquoted to UTF-8; the search ignores case, and with no header or no charset
    // ISO-8859-1 is used.
    int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
    if (at < 0) {
      return java.nio.charset.StandardCharsets.ISO_8859_1;
    }
    return Charset.forName(contentType.substring(at + 8).split(";")[0].trim().replace("\"", ""));
  }
}
