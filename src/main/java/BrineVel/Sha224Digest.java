/*
 * SHA224 hash algorithm, optionally keyed; the no-argument constructor passes a null key.
 */
package BrineVel;

public class Sha224Digest
  extends NamedHashAlgorithm
{
  public Sha224Digest()
    throws CryptoException
  {
    this(null);
  }
  
  public Sha224Digest(byte[] key)
    throws CryptoException
  {
    super("SHA224", key);
  }
}
