/*
 * Declares the callbacks an XMPP client raises: close and done, status, error, warning, notice,
 * info and debug reports, messages, presence and roster entries, chat, subscription requests,
 * data, records, results and blocks. It has no default methods, so an implementer supplies all
 * seventeen.
 */
package BrineVel;

public interface XmppEventHandler
{
  void onClose();
  void onStatus(int code);
  void onError(int errCode, String message);
  void onMessage(String jid, int subscriptionStatus, String status);
  void onWarning(int code, String message);
  void onPresence(int subscriptionStatus, String jid, String status, boolean interested);
  void onNotice(int code, String message);
  void onRoster(String jid, String nick, String group, String subscriptionStatus, boolean[] pending);
  void onChat(String jid, String room, String messageType, String message, int status, String nick, String password, String variety, String date, String text);
  void onInfo(int code, String message);
  void onSubscribe(String fromJid, String id, String name, int groupTypes, String group);
  void onDebug(String text);
  void onData(byte[] text, String mediatype, String name, String jid, boolean[] flags);
  void onRecord(int eventType, String date, String mediatype, String name, String jid, String[] sizeRecords, String text, long id, boolean[] album);
  void onResult(String args, String status, boolean[] result);
  void onDone();
  void onBlock(int statusCode, String message, String values, long length, int offset, byte[] nodes, boolean[] headers);
}
