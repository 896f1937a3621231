/*
 * Callback interface for leveled log messages: plain, with detail, or with a code and flag. It
 * also carries binary payloads with a writable handled array, and named events.
 */
package BrineVel;

public abstract interface LogListener
{
  public abstract void onLog(int level, String message);
  
  public abstract void onLogDetail(int level, String message, String detail);
  
  public abstract void onLogFlagged(int level, String message, int code, String detail, boolean flag);
  
  public abstract void onBinaryEvent(String name, int type, byte[] data, String contentType, String source, String target, boolean[] handled);
  
  public abstract void onNamedEvent(String name, int type, String value);
}
