package BrineVel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pass-through transform: input bytes are returned unchanged while update() accumulates state, and
 * takeOutput() produces the result that is kept in buffer.
 */
abstract class BufferedTransform
implements ByteTransform 
{
  protected int hashSize = 0;
  protected byte[] buffer = new byte[0];

  @Override
  public boolean isReusable() { return true; }
  @Override
  public int getBlockSize() { return 0; }
  @Override
  public int getTailSize() { return 0; }
  public int getHashSize() { return hashSize; }
  public byte[] getBuffer() { return buffer; }

  @Override
  public int transformInto(final byte[] input, final int offset, final int length, final byte[] output, final int outputOffset) throws TransformException {
    update(input, offset, length);
    // A null output only feeds update(); the returned count is still the full length.
    if (output != null)
      System.arraycopy(input, offset, output, outputOffset, length);
    return length;
  }

  @Override
  public byte[] transformSlice(final byte[] input, final int offset, final int length) throws TransformException {
    update(input, offset, length);
    // The computed output goes to buffer, while the caller gets a copy of the input slice.
    buffer = takeOutput();
    final byte[] result = new byte[length];
    System.arraycopy(input, offset, result, 0, length);
    return result;
  }

  public abstract void initialize() throws TransformException;

  public byte[] transform(final byte[] input) throws TransformException {
    return transformRange(input, 0, input.length);
  }

  public byte[] transformRange(final byte[] input, final int offset, final int length) throws TransformException {
    // initialize() runs before update(), so each call starts from initial state.
    initialize();
    update(input, offset, length);
    buffer = takeOutput();
    // A clone is returned, so changes by the caller do not reach the array that getBuffer() hands
    // out.
    return buffer.clone();
  }

  public byte[] transformStream(final InputStream stream) throws TransformException, IOException {
    initialize();
    final byte[] chunk = new byte[32768];
    int size = 0;
    // Reading stops at the first read that returns 0 or -1.
    while ((size = stream.read(chunk, 0, chunk.length)) > 0)
      update(chunk, 0, size);
    buffer = takeOutput();
    return buffer.clone();
  }

  protected abstract void update(final byte[] input, final int offset, final int length) throws TransformException;

  protected abstract byte[] takeOutput() throws TransformException;
}
