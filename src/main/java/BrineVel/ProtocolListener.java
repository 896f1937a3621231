package BrineVel;

public interface ProtocolListener {
  public void onStatus(final int code, final String desc);
  public void onBytes(final byte[] data);
  public void onDetail(final int code1,final String desc2,int code,final String desc1,final String desc3,final String trace,final int flags);
}
