/*
 * Builds an encryptor whose cipher is initialised once from the key and IV. transformInto streams
 * bytes through update, and transformSlice ends with doFinal, which appends the 16-byte tag.
 * Security errors surface as CryptoException.
 */
package BrineVel;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM or AES-CCM of a named JCA provider, the IV as nonce and a 128-bit tag after the cipher text.
 */
class ProviderAeadAlgorithm
  extends ProviderSymmetricAlgorithm
{
  private String mode;

  public ProviderAeadAlgorithm(String name, String provider)
  {
    super(name, provider);
    // A name ending in "ccm" selects CCM, and every other name selects GCM.
    this.mode = name.endsWith("ccm") ? "CCM" : "GCM";
  }

  @Override
  public ByteTransform createEncryptor(byte[] key, byte[] iv)
    throws CryptoException
  {
    // The same GCMParameterSpec with a 128-bit tag length carries the IV in both modes.
    final Cipher cipher = init("AES/" + this.mode + "/NoPadding", key, new GCMParameterSpec(128, iv));
    return new ByteTransform() {
      @Override
      public boolean isReusable() { return false; }
      @Override
      public int getBlockSize() { return 16; }
      // The 16-byte tail matches the 128-bit tag that doFinal appends.
      @Override
      public int getTailSize() { return 16; }

      @Override
      public int transformInto(byte[] input, int offset, int length, byte[] output, int outputOffset) throws TransformException
      {
        try
        {
          return cipher.update(input, offset, length, output, outputOffset);
        }
        catch (GeneralSecurityException e)
        {
          throw new CryptoException(e.toString());
        }
      }

      @Override
      public byte[] transformSlice(byte[] input, int offset, int length) throws TransformException
      {
        try
        {
          return cipher.doFinal(input, offset, length);
        }
        catch (GeneralSecurityException e)
        {
          throw new CryptoException(e.toString());
        }
      }
    };
  }
}
