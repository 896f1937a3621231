/*
 * Holds one outgoing XMPP message stanza as text, either given raw or built with each inserted
 * value XML-escaped.
 */
package BrineVel;

/**
 * An outgoing stanza: raw XML, or a message built from its type, addressee, subject and text.
 */
public class XmppMessage
{
  private static final String[] TYPES = {"normal", "chat", "groupchat", "headline", "error"};
  private String xml;

  public XmppMessage(String rawXml)
  {
    xml = rawXml;
  }

  public XmppMessage(int type, String toJid, String subject, String text)
  {
    xml = "<message to='" + escape(toJid) + "' type='" + TYPES[type] + "'>"
        + (StringHelper.isEmpty(subject) ? "" : "<subject>" + escape(subject) + "</subject>")
        + "<body>" + escape(text) + "</body></message>";
  }

  static String escape(String text)
  {
    // & is replaced first, so the ampersands of the entities added after it are not escaped again.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("'", "&apos;").replace("\"", "&quot;");
  }

  static String unescape(String text)
  {
    // &amp; is decoded last, so "&amp;lt;" yields "&lt;" rather than "<".
    return text.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'")
        .replace("&quot;", "\"").replace("&amp;", "&");
  }

  public String toXml()
  {
    return xml;
  }
}
