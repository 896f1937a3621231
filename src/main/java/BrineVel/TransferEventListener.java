package BrineVel;

public interface TransferEventListener {
  public void onEvent(final int code, final String desc);
  public void onData(final byte[] data);
  public void onRecord(final int code1,final String desc2,int code,final String desc1,final String desc3,final String trace,final int flags);
}
