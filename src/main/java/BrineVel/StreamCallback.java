/*
 * Declares callbacks for block data, block end with its data, and coded events.
 */
package BrineVel;

public interface StreamCallback
{
  void onBlockData(byte[] data);
  void onBlockEnd(byte[] data);
  void onEvent(int code, String message);
}
