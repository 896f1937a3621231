package BrineVel;

/**
 * A request that is sent on demand and reports its answer.
 */
public interface RequestListener
{
  boolean isActive();
  void setActive(boolean value);
  void sendQuery(byte[] value) throws ProtocolException;
  void flush();
  void finish();
  void reset();
  void notifyError(int code, String error);
  void sendText(String value);
  void notifyBlock(byte[] blob, String name, String mediaType, String extension, boolean[] flags);
}
