package BrineVel;

import java.security.GeneralSecurityException;
import java.security.Signature;
import javax.crypto.KeyAgreement;

/**
 * A SHA-256 signature (dsa, ecdsa, rsa) or ECDH key agreement of a named JCA provider.
 */
class ProviderAsymmetricAlgorithm
  extends AsymmetricAlgorithm
{
  Signature signature;
  KeyAgreement keyAgreement;

  public ProviderAsymmetricAlgorithm(String name, String provider)
    throws CryptoException
  {
    try
    {
      if (name.equals("ecdh"))
        this.keyAgreement = KeyAgreement.getInstance("ECDH", provider);
      else
        this.signature = Signature.getInstance("SHA256with" + name.toUpperCase(), provider);
    }
    catch (GeneralSecurityException e)
    {
      throw new CryptoException(e.toString());
    }
  }
}
