package BrineVel;

import java.util.Arrays;

/**
 * Runs a block function in CBC (mode 1) or ECB (mode 2) with padding None (1), PKCS7 (2) or Zeros (3).
 * The subclass's processBlock() transforms workBuffer in place in the current direction.
 */
abstract class BlockCipherEngine
  implements ByteTransform
{
  protected boolean canEncrypt;
  protected boolean canDecrypt;
  protected boolean encrypting = true;
  protected byte[] workBuffer;
  private int blockSize;
  private int cipherMode;
  private int paddingMode;
  private byte[] iv;
  private byte[] register;

  BlockCipherEngine(byte[] iv, int blockSize, int feedbackSize, int ivLength, int cipherMode, int paddingMode)
  {
    if (cipherMode < 1 || cipherMode > 2 || paddingMode < 1 || paddingMode > 3)
      throw new IllegalArgumentException("Unsupported cipher or padding mode.");
    this.blockSize = blockSize;
    this.cipherMode = cipherMode;
    this.paddingMode = paddingMode;
    this.workBuffer = new byte[blockSize];
    this.iv = new byte[blockSize];
    if (cipherMode == 1)
      System.arraycopy(iv, 0, this.iv, 0, Math.min(ivLength, blockSize));
    // The register is a copy, so chaining never alters iv, and transformSlice can restart from it.
    this.register = this.iv.clone();
  }

  protected abstract void processBlock() throws Exception;

  public void setEncrypting(boolean encrypting)
  {
    this.encrypting = encrypting;
  }

  @Override
  public boolean isReusable() { return true; }
  @Override
  public int getBlockSize() { return blockSize; }
  @Override
  public int getTailSize() { return blockSize; }

  @Override
  public int transformInto(byte[] input, int offset, int length, byte[] output, int outputOffset) throws TransformException
  {
    if (!(encrypting ? canEncrypt : canDecrypt))
      throw new TransformException("This engine cannot " + (encrypting ? "encrypt." : "decrypt."));
    // Only whole blocks are processed. With blockSize 16 and length 40, 32 bytes are done and 8
    // are left to the caller.
    int done = length - length % blockSize;
    try
    {
      for (int i = 0; i < done; i += blockSize)
      {
        // The copy is needed because decryption keeps the ciphertext as the next register, and
        // output may be the same array as input, as in transformSlice.
        byte[] block = Arrays.copyOfRange(input, offset + i, offset + i + blockSize);
        for (int j = 0; j < blockSize; j++)
          workBuffer[j] = (byte)(block[j] ^ (encrypting ? register[j] : 0));
        processBlock();
        for (int j = 0; j < blockSize; j++)
          output[outputOffset + i + j] = (byte)(workBuffer[j] ^ (encrypting ? 0 : register[j]));
        if (cipherMode == 1)
          register = encrypting ? workBuffer.clone() : block;
      }
    }
    catch (Exception e)
    {
      // Only the exception's text survives.
      throw new TransformException(e.toString());
    }
    return done;
  }

  @Override
  public byte[] transformSlice(byte[] input, int offset, int length) throws TransformException
  {
    // pad is 1..blockSize. Aligned input gets a full block, for example 16 bytes of value 16 with
    // PKCS7 and blockSize 16.
    int pad = blockSize - length % blockSize;
    // Decryption, None, and Zeros on aligned input add nothing.
    if (!encrypting || paddingMode == 1 || (paddingMode == 3 && pad == blockSize))
      pad = 0;
    byte[] data = new byte[length + pad];
    System.arraycopy(input, offset, data, 0, length);
    if (paddingMode == 2)
      Arrays.fill(data, length, data.length, (byte)pad);
    // Unaligned input without padding, or while decrypting, is rejected.
    if (data.length % blockSize != 0)
      throw new TransformException("The data length is not a multiple of the block size.");
    transformInto(data, 0, data.length, data, 0);
    // The register is reset so each slice starts from the iv again.
    register = iv.clone();
    // Zeros padding is not removed on decryption.
    if (encrypting || paddingMode != 2)
      return data;
    // The byte is signed, so a last byte above 127 is negative and rejected.
    int n = data.length == 0 ? 0 : data[data.length - 1];
    if (n < 1 || n > blockSize)
      throw new TransformException("The padding is invalid.");
    return Arrays.copyOf(data, data.length - n);
  }
}
