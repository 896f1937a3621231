/*
 * Wraps a SecureRandom looked up by algorithm name on the given provider, NONCEANDIV when
 * nonceAndIv is set and DEFAULT otherwise; lookup failures become CryptoException, and getBytes
 * fills the whole array.
 */
package BrineVel;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/**
 * The DEFAULT or NONCEANDIV DRBG of a named JCA provider.
 */
class ProviderRandomGenerator
  extends RandomNumberGenerator
{
  private SecureRandom random;

  public ProviderRandomGenerator(boolean nonceAndIv, String provider, byte[] personalization)
    throws CryptoException
  {
    try
    {
      this.random = SecureRandom.getInstance(nonceAndIv ? "NONCEANDIV" : "DEFAULT", provider);
    }
    catch (GeneralSecurityException e)
    {
      throw new CryptoException(e.toString());
    }
  }

  @Override
  public void getBytes(byte[] data)
  {
    this.random.nextBytes(data);
  }
}
