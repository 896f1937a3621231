/*
 * Runs input through a block cipher one buffer-sized chunk at a time and returns the encrypted
 * tail. update and writeByte fill a one-block buffer and encrypt it in place only when more data
 * arrives. takeOutput encrypts whatever remains, and initialize resets the state for the next
 * message.
 */
package BrineVel;

public class CipherModeStream
  extends BufferedTransform
{
  private BlockCipher cipher;
  private ByteTransform encryptor;
  private byte[] key;
  private byte[] iv;
  private byte[] blockBuffer;
  private int bufferPos;
  
  private CipherModeStream() {}
  
  public CipherModeStream(BlockCipher cipher, byte[] key)
    throws CryptoException
  {
    // Defaults to a new 16-byte IV, a hash size of half the block size, and padding mode 3.
    this(cipher, key, new byte[16], cipher.getBlockSize() / 2, 3);
  }
  
  public CipherModeStream(BlockCipher cipher, byte[] key, byte[] iv, int macSize, int paddingMode)
    throws CryptoException
  {
    this.hashSize = macSize;
    this.cipher = cipher;
    this.cipher.setCipherMode(1);
    this.cipher.setPaddingMode(paddingMode);
    this.key = key;
    this.iv = iv;
    // The block size is divided by 8 to give bytes; for example, a 128-bit cipher gives a 16-byte
    // buffer.
    this.blockBuffer = new byte[cipher.getBlockSize() / 8];
    initialize();
  }
  
  @Override
  public void initialize()
    throws CryptoException
  {
    this.bufferPos = 0;
    for (int i = 0; i < this.blockBuffer.length; i++) {
      this.blockBuffer[i] = 0;
    }
    // A reusable encryptor is kept across messages; otherwise a fresh one is built from the stored
    // key and IV.
    if ((this.encryptor == null) || (!this.encryptor.isReusable())) {
      this.encryptor = this.cipher.createEncryptor(this.key, this.iv);
    }
  }
  
  public void writeByte(byte b)
    throws CryptoException
  {
    // A full buffer is encrypted only when another byte arrives, so the last block always stays
    // pending for takeOutput.
    if (this.bufferPos == this.blockBuffer.length) {
      try
      {
        this.encryptor.transformInto(this.blockBuffer, 0, this.blockBuffer.length, this.blockBuffer, 0);
      }
      catch (Exception e)
      {
        throw new CryptoException(e.toString());
      }
      this.bufferPos = 0;
    }
    this.blockBuffer[(this.bufferPos++)] = b;
  }
  
  @Override
  protected void update(byte[] buf, int bufPos, int len)
    throws CryptoException
  {
    int blockBufferTakeLength = this.blockBuffer.length - this.bufferPos;
    if (len > blockBufferTakeLength)
    {
      System.arraycopy(buf, bufPos, this.blockBuffer, this.bufferPos, blockBufferTakeLength);
      try
      {
        this.encryptor.transformInto(this.blockBuffer, 0, this.blockBuffer.length, this.blockBuffer, 0);
      }
      catch (Exception e)
      {
        throw new CryptoException(e.toString());
      }
      this.bufferPos = 0;
      len -= blockBufferTakeLength;
      bufPos += blockBufferTakeLength;
      // The strict comparison leaves between 1 byte and one full block for the buffer. For 40
      // bytes and an empty 16-byte buffer, 16 bytes fill the buffer, 16 are transformed directly
      // and 8 are buffered.
      while (len > this.blockBuffer.length)
      {
        try
        {
          this.encryptor.transformInto(buf, bufPos, this.blockBuffer.length, this.blockBuffer, 0);
          len -= this.blockBuffer.length;
          bufPos += this.blockBuffer.length;
        }
        catch (Exception e)
        {
          throw new CryptoException(e.toString());
        }
      }
    }
    System.arraycopy(buf, bufPos, this.blockBuffer, this.bufferPos, len);
    this.bufferPos += len;
  }
  
  @Override
  protected byte[] takeOutput()
    throws CryptoException
  {
    byte[] enc;
    try
    {
      enc = this.encryptor.transformSlice(this.blockBuffer, 0, this.bufferPos);
    }
    catch (Exception e)
    {
      throw new CryptoException(e.toString());
    }
    // With exactly one full block buffered, only the trailing block-sized slice of the output is
    // kept.
    if (this.bufferPos == this.cipher.getBlockSize() / 8)
    {
      byte[] lastBlock = new byte[this.cipher.getBlockSize() / 8];
      System.arraycopy(enc, enc.length - lastBlock.length, lastBlock, 0, lastBlock.length);
      enc = lastBlock;
    }
    // Resets so the same instance can process the next message.
    initialize();
    return enc;
  }
}
