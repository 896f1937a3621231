/*
 * Declares the callbacks for SSH session events: status, prompts, errors, warnings, messages and
 * notices, file data and stats, directory entries and listings, paths, names, records and removed
 * paths. It has no default methods, so an implementer supplies all seventeen.
 */
package BrineVel;

public interface SshSessionListener
{
  void onStatus(int code, String desc);
  void onPrompt(String desc, int code, String data);
  void onError(int code, String desc);
  void onWarning(int code, String desc);
  void onMessage(int code, String desc, String data);
  void onNotice(String data);
  void onFileData(String name, byte[] data, boolean eof);
  void onEntry(String path);
  void onDirectory(String path);
  void onFileContent(String path, String id, byte[] data, boolean[] flags);
  void onPath(String path);
  void onFileStat(String path, String id, byte[] data, boolean[] flags);
  void onBlob(String path, String id, byte[] data);
  void onNames(String[] names);
  void onListing(String path, String id, String subpath, String[] data, boolean extended);
  void onRecord(byte[] handle, String path, String id, String attr, String oldpath, String newpath, boolean[] flags);
  void onRemoved(String path);
}
