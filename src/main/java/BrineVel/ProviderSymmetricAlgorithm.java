package BrineVel;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES or Triple-DES of a named JCA provider; the provider runs the block function, BlockCipherEngine the mode.
 */
class ProviderSymmetricAlgorithm
  extends BlockCipher
{
  protected String algorithm;
  protected String provider;

  public ProviderSymmetricAlgorithm(String name, String provider)
  {
    // Case-sensitive: any name not starting with lower-case aes maps to Triple-DES.
    this.algorithm = name.startsWith("aes") ? "AES" : "DESede";
    this.provider = provider;
  }

  @Override
  public int getBlockSize()
  {
    // Size in bits. createEncryptor divides by 8, giving 16 bytes for AES and 8 for DESede.
    return this.algorithm.equals("AES") ? 128 : 64;
  }

  @Override
  public ByteTransform createEncryptor(byte[] key, byte[] iv)
    throws CryptoException
  {
    // ECB with no padding applies only the raw block function; BlockCipherEngine supplies the mode
    // and padding around it.
    final Cipher cipher = init(this.algorithm + "/ECB/NoPadding", key, null);
    int size = getBlockSize() / 8;
    BlockCipherEngine engine = new BlockCipherEngine(iv, size, size, iv.length, this.cipherMode, this.paddingMode) {
      @Override
      protected void processBlock() throws Exception
      {
        // Encrypts the work buffer in place; with NoPadding it must hold whole blocks.
        cipher.update(this.workBuffer, 0, this.workBuffer.length, this.workBuffer, 0);
      }
    };
    engine.canEncrypt = true;
    return engine;
  }

  protected Cipher init(String transformation, byte[] key, AlgorithmParameterSpec params)
    throws CryptoException
  {
    try
    {
      Cipher cipher = Cipher.getInstance(transformation, this.provider);
      // Always ENCRYPT_MODE, as createEncryptor needs.
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, this.algorithm), params);
      return cipher;
    }
    catch (GeneralSecurityException e)
    {
      // Provider or key failures keep only the message text.
      throw new CryptoException(e.toString());
    }
  }
}
