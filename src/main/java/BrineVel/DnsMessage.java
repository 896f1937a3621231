package BrineVel;

/**
 * The bytes of one DNS message being sent.
 */
class DnsMessage
{
  private byte[] data = null;

  public void setData(byte[] value) { data = value; }
  public byte[] getData() { return data; }
  public void clear() { data = null; }
}
