package BrineVel;

public class CipherModeStream
  extends BufferedTransform
{
  private BlockCipher cipher;
  private ByteTransform mode;
  private byte[] key;
  private byte[] iv;
  private byte[] buffer3;
  private int bufferPos;
  
  private CipherModeStream() {}
  
  public CipherModeStream(BlockCipher cipher, byte[] key)
    throws CryptoException
  {
    this(cipher, key, new byte[16], cipher.getBlockSize() / 2, 3);
  }
  
  public CipherModeStream(BlockCipher cipher, byte[] key, byte[] iv, int macSize, int mode)
    throws CryptoException
  {
    this.hashSize = macSize;
    this.cipher = cipher;
    this.cipher.setCipherMode(1);
    this.cipher.setPaddingMode(mode);
    this.key = key;
    this.iv = iv;
    this.buffer3 = new byte[cipher.getBlockSize() / 8];
    initialize();
  }
  
  @Override
  public void initialize()
    throws CryptoException
  {
    this.bufferPos = 0;
    for (int i = 0; i < this.buffer3.length; i++) {
      this.buffer3[i] = 0;
    }
    if ((this.mode == null) || (!this.mode.isReusable())) {
      this.mode = this.cipher.createEncryptor(this.key, this.iv);
    }
  }
  
  public void writeByte(byte b)
    throws CryptoException
  {
    if (this.bufferPos == this.buffer3.length) {
      try
      {
        this.mode.transformInto(this.buffer3, 0, this.buffer3.length, this.buffer3, 0);
      }
      catch (Exception e)
      {
        throw new CryptoException(e.toString());
      }
      this.bufferPos = 0;
    }
    this.buffer3[(this.bufferPos++)] = b;
  }
  
  @Override
  protected void update(byte[] buf, int bufPos, int len)
    throws CryptoException
  {
    int buffer3TakeLength = this.buffer3.length - this.bufferPos;
    if (len > buffer3TakeLength)
    {
      System.arraycopy(buf, bufPos, this.buffer3, this.bufferPos, buffer3TakeLength);
      try
      {
        this.mode.transformInto(this.buffer3, 0, this.buffer3.length, this.buffer3, 0);
      }
      catch (Exception e)
      {
        throw new CryptoException(e.toString());
      }
      this.bufferPos = 0;
      len -= buffer3TakeLength;
      bufPos += buffer3TakeLength;
      while (len > this.buffer3.length)
      {
        try
        {
          this.mode.transformInto(buf, bufPos, this.buffer3.length, this.buffer3, 0);
          len -= this.buffer3.length;
          bufPos += this.buffer3.length;
        }
        catch (Exception e)
        {
          throw new CryptoException(e.toString());
        }
      }
    }
    System.arraycopy(buf, bufPos, this.buffer3, this.bufferPos, len);
    this.bufferPos += len;
  }
  
  @Override
  protected byte[] takeOutput()
    throws CryptoException
  {
    byte[] enc;
    try
    {
      enc = this.mode.transformSlice(this.buffer3, 0, this.bufferPos);
    }
    catch (Exception e)
    {
      throw new CryptoException(e.toString());
    }
    if (this.bufferPos == this.cipher.getBlockSize() / 8)
    {
      byte[] b2 = new byte[this.cipher.getBlockSize() / 8];
      System.arraycopy(enc, enc.length - b2.length, b2, 0, b2.length);
      enc = b2;
    }
    initialize();
    return enc;
  }
}
