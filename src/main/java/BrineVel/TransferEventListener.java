package BrineVel;

public interface TransferEventListener
{
  void onEvent(int status, String reason);
  void onData(byte[] data);
  void onRecord(int id, String correlationId, int responseCode, String contentType, String content, String charset, int expires);
}
