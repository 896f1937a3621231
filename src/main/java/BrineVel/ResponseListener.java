package BrineVel;

public interface ResponseListener
{
  public void onRecordData( byte[] channel, String poolInfo, String info, String data, boolean[] hints );
  public void onNotice(String desc);
}
