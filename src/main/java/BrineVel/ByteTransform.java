package BrineVel;

/**
 * A transform over bytes fed in blocks, closed by a final slice.
 */
interface ByteTransform
{
  boolean isReusable();

  int getBlockSize();

  int getTailSize();

  int transformInto(byte[] input, int offset, int length, byte[] output, int outputOffset) throws TransformException;

  byte[] transformSlice(byte[] input, int offset, int length) throws TransformException;
}
