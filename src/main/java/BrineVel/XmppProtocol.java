package BrineVel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XMPP client session (RFC 6120) over plain TCP: the first send opens the
 * stream to Server:Port, authenticates with SASL PLAIN, binds Resource and
 * then writes the stanza; later sends reuse the session. It has no TLS, so it
 * refuses to connect when UseTls is set.
 */
public class XmppProtocol extends ProtocolEngine
{
  /**
   * Set by the sending thread and cleared by the reader thread, hence volatile. Null means the
   * next send connects.
   */
  private volatile Socket socket = null;
  private Reader in = null;
  private Writer out = null;
  private XmppEventListener events = null;

  public XmppProtocol(XmppEventListener events, Object owner)
  {
    super(events, owner);
    this.events = events;
  }

  public void setUseTls(boolean value) { put("UseTls", value); }
  public void setServer(String value) { put("Server", value); }
  public void setResource(String value) { put("Resource", value); }
  public void setFirewallHost(String value) { put("FirewallHost", value); }
  public void setFirewallUser(String value) { put("FirewallUser", value); }
  public void setFirewallPassword(String value) { put("FirewallPassword", value); }
  public void setProxyUser(String value) { put("ProxyUser", value); }
  public void setProxyPassword(String value) { put("ProxyPassword", value); }
  public void setUsername(String value) { put("Username", value); }
  public void setAuthMechanism(int value) { put("AuthMechanism", value); }
  public void setLogLevel(int value) { put("LogLevel", value); }

  public String getOption(String request)
  {
    return config(request);
  }

  /**
   * Connects on first use. A failure goes to the listener first and is then thrown.
   */
  public void send(XmppMessage message)
  {
    try {
      if (socket == null) {
        connect();
      }
      write(message.toXml());
    } catch (IOException | ProtocolException ex) {
      throw error(ex);
    }
  }

  /** Tells the listener of a failure and returns it as a ProtocolException. */
  private ProtocolException error(Exception ex)
  {
    ProtocolException error = ex instanceof ProtocolException ? (ProtocolException)ex : new ProtocolException(ex);
    events.onError(error.getCode(), error.getMessage());
    return error;
  }

  private void connect() throws IOException
  {
    // Checked before anything else, so no socket is opened when TLS is asked for.
    if (Boolean.parseBoolean(get("UseTls"))) {
      throw new ProtocolException(605, "UseTls is set, but this client has no TLS.");
    }
    String user = get("Username");
    String domain = get("Server");
    // A full JID in Username supplies the stream domain and the SASL user, but the socket still
    // goes to Server. For example, "u@d" gives to='d' and user "u".
    int at = user.indexOf('@');
    if (at >= 0) {
      domain = user.substring(at + 1);
      user = user.substring(0, at);
    }
    // Timeout is in seconds; 0 means no limit on both the connect and the handshake reads.
    int timeout = Integer.parseInt(get("Timeout")) * 1000;
    Socket s = new Socket();
    try {
      s.connect(new InetSocketAddress(get("Server"), Integer.parseInt(get("Port"))), timeout);
      s.setSoTimeout(timeout);
      in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
      out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
      String open = "<?xml version='1.0'?><stream:stream to='" + XmppMessage.escape(domain)
          + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
      write(open);
      // Waits for the whole features element, and PLAIN must be among the mechanisms listed.
      if (!await("</stream:features>").contains(">PLAIN<")) {
        throw new ProtocolException(601, "The server does not offer SASL PLAIN.");
      }
      // SASL PLAIN: an empty authorization id, then the user and the password, each preceded by a
      // NUL.
      String credentials = "\0" + user + "\0" + get("Password");
      write("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
          + java.util.Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)) + "</auth>");
      // Stops at either outcome, so a refusal ends the wait at once.
      if (!await("<success", "</failure>").contains("<success")) {
        throw new ProtocolException(602, "Authentication failed.");
      }
      // After SASL success the stream restarts with the same header, and its new features must be
      // read before binding.
      write(open);
      await("</stream:features>");
      write("<iq type='set' id='bind_1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>"
          + XmppMessage.escape(get("Resource")) + "</resource></bind></iq>");
      // Any reply to the bind iq with type result counts; the bound JID is not read.
      if (!await("</iq>").matches("(?s).*type=['\"]result['\"].*")) {
        throw new ProtocolException(603, "Resource binding failed.");
      }
    } catch (IOException | RuntimeException ex) {
      s.close();
      throw ex;
    }
    // Assigned only after the whole handshake succeeded.
    socket = s;
    // The reader thread then blocks until the server sends or closes, with no timeout.
    s.setSoTimeout(0);
    Thread reader = new Thread(this::read);
    // Daemon, so an open session does not keep the JVM running.
    reader.setDaemon(true);
    reader.start();
  }

  /** Fires the listener's events for what the server sends, until it closes the stream; then closes the socket, so that the next send connects again. */
  private void read()
  {
    // The socket is closed when the loop ends, normally or by error.
    try (Socket s = socket) {
      String xml;
      // Each stream child is dispatched by its start tag. Others, such as iq, are read and
      // dropped.
      while (!(xml = stanza()).startsWith("</stream:stream>")) {
        if (xml.startsWith("<message")) {
          events.onChat(attribute(xml, "from"), "", attribute(xml, "type"), element(xml, "subject"), 0, "", "", "", "", element(xml, "body"));
        } else if (xml.startsWith("<presence")) {
          events.onPresence(0, attribute(xml, "from"), element(xml, "status"), false);
        } else if (xml.startsWith("<stream:error")) {
          events.onError(604, "Stream error: " + xml);
        }
      }
      // Cleared before onClose, so a send from the listener connects again.
      socket = null;
      events.onClose();
    } catch (IOException | ProtocolException ex) {
      socket = null;
      // Only reported here: the reader thread has no caller to throw to.
      error(ex);
    }
  }

  /** Reads one child of the stream, or the stream's end tag. */
  private String stanza() throws IOException
  {
    // Counts tags one '>' at a time. "<message><body>hi</body></message>" goes 1, 2, 1, 0.
    // "<presence/>" stays 0 and ends at once. "</stream:stream>" drops to -1 and also ends.
    StringBuilder xml = new StringBuilder();
    int depth = 0;
    do {
      String part = await(">");
      xml.append(part);
      String tag = part.substring(Math.max(0, part.lastIndexOf('<')));
      depth += !tag.startsWith("<") ? 0 : tag.startsWith("</") ? -1 : tag.endsWith("/>") ? 0 : 1;
    } while (depth > 0);
    // Whitespace between stanzas is dropped so the startsWith checks match.
    return xml.toString().trim();
  }

  private static String attribute(String xml, String name)
  {
    // Looks only inside the first tag; a missing attribute gives "".
    Matcher m = Pattern.compile("^<[^>]*\\s" + name + "=['\"]([^'\"]*)").matcher(xml);
    return m.find() ? XmppMessage.unescape(m.group(1)) : "";
  }

  private static String element(String xml, String name)
  {
    // Takes the first element with that name and text-only content. A missing element, or one
    // holding child markup, gives "".
    Matcher m = Pattern.compile("<" + name + "(\\s[^>]*)?>([^<]*)</" + name + ">").matcher(xml);
    return m.find() ? XmppMessage.unescape(m.group(2)) : "";
  }

  /** Reads from the server until one of the markers arrives. */
  private String await(String... markers) throws IOException
  {
    // Returns all text read, marker included. A marker counts only where it ends at the last char
    // read, so earlier text is never searched again.
    StringBuilder text = new StringBuilder();
    while (true) {
      int c = in.read();
      // End of input before any marker throws, with the text read so far.
      if (c < 0) {
        throw new ProtocolException(600, "The server closed the stream: " + text);
      }
      text.append((char)c);
      for (String marker : markers) {
        if (text.indexOf(marker, Math.max(0, text.length() - marker.length())) >= 0) {
          return text.toString();
        }
      }
    }
  }

  private void write(String xml) throws IOException
  {
    // Flushed at once, since the code next waits for the server's reply.
    out.write(xml);
    out.flush();
  }
}
