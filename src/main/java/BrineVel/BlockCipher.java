package BrineVel;

/**
 * A symmetric block cipher; the block size is in bits, the modes are numbered as in BlockCipherEngine.
 */
abstract class BlockCipher
{
  protected int cipherMode = 1;
  protected int paddingMode = 2;

  public abstract int getBlockSize();

  public void setCipherMode(int cipherMode)
  {
    this.cipherMode = cipherMode;
  }

  public void setPaddingMode(int paddingMode)
  {
    this.paddingMode = paddingMode;
  }

  public abstract ByteTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException;
}
