package BrineVel;

/**
 * The events of a transfer component: TraceListener's and directory entries, headers, certificate checks, messages.
 */
public interface ResultListener extends TraceListener
{
  void onEntry(String name, String path, String type, long size, String modified, String owner);

  void onHeader(String name, String value);

  void onDataCheck(byte[] data, String subject, String issuer, String status, boolean[] accept);

  void onMessage(String text);
}
