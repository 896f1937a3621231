/*
 * Callback contract for receiving bytes, either as an offset-and-length block or as chunks flagged
 * last, plus error reports.
 */
package BrineVel;

public abstract interface ByteBlockSink
{
  public abstract void writeBlock(byte[] data, String name, String path, String value, int offset, int length);

  public abstract void writeChunk(byte[] data, String name, String path, String value, boolean isLast);

  public abstract void reportError(int code, String name, String message);
}
