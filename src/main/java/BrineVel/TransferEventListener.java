package BrineVel;

/**
 * Callbacks for a transfer's events, raw data and records.
 */
public interface TransferEventListener {
  public void onEvent(final int code, final String desc);
  public void onData(final byte[] data);
  public void onRecord(final int id,final String correlationId,int responseCode,final String contentType,final String content,final String charset,final int expires);
}
