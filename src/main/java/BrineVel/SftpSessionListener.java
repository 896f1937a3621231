package BrineVel;

public interface SftpSessionListener
{
  void onFlags(int id, boolean[] flags);
  void onCode(int id);
  void onEntry(String version, int level, int rid, String flags, boolean[] fields);
  void onNames(String[] names, boolean[] mask);
  void onData(byte[] data, String name, long offset, int length);
}
