package BrineVel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * XMPP client session (RFC 6120) over plain TCP: the first send opens the
 * stream to Server:Port, authenticates with SASL PLAIN, binds Resource and
 * then writes the stanza; later sends reuse the session.
 */
public class XmppProtocol extends ProtocolEngine
{
  private Socket socket = null;
  private Reader in = null;
  private Writer out = null;

  public XmppProtocol(XmppEventListener events, Object owner)
  {
    super(events, owner);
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

  public void send(XmppMessage message)
  {
    try {
      if (socket == null) {
        connect();
      }
      write(message.toXml());
    } catch (IOException ex) {
      throw new ProtocolException(ex);
    }
  }

  private void connect() throws IOException
  {
    String user = get("Username");
    String domain = get("Server");
    int at = user.indexOf('@');
    if (at >= 0) {
      domain = user.substring(at + 1);
      user = user.substring(0, at);
    }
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
      if (!await("</stream:features>").contains(">PLAIN<")) {
        throw new ProtocolException(601, "The server does not offer SASL PLAIN.");
      }
      String credentials = "\0" + user + "\0" + get("Password");
      write("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
          + java.util.Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)) + "</auth>");
      if (!await("<success", "</failure>").contains("<success")) {
        throw new ProtocolException(602, "Authentication failed.");
      }
      write(open);
      await("</stream:features>");
      write("<iq type='set' id='bind_1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>"
          + XmppMessage.escape(get("Resource")) + "</resource></bind></iq>");
      if (!await("</iq>").contains("type='result'")) {
        throw new ProtocolException(603, "Resource binding failed.");
      }
    } catch (IOException | RuntimeException ex) {
      s.close();
      throw ex;
    }
    socket = s;
  }

  /** Reads from the server until one of the markers arrives. */
  private String await(String... markers) throws IOException
  {
    StringBuilder text = new StringBuilder();
    while (true) {
      int c = in.read();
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
    out.write(xml);
    out.flush();
  }
}
