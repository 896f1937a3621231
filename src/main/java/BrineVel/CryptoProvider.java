/*
 * Subclasses give their name and list signature algorithms, and create ciphers, hashes, MACs and
 * random generators from an algorithm name, reporting failure with CryptoException.
 */
package BrineVel;

import java.util.List;

/**
 * A factory of cryptographic algorithms by name.
 */
abstract class CryptoProvider
{
  public abstract String getName();

  /**
   * A raw List whose element type this declaration does not fix.
   */
  public abstract List getSignatureAlgorithms();

  public abstract AsymmetricAlgorithm createAsymmetricCipher(String name) throws CryptoException;

  public abstract BufferedTransform createHash(String name) throws CryptoException;

  public abstract KeyedHashAlgorithm createMac(String name) throws CryptoException;

  public abstract RandomNumberGenerator createRandom(String name) throws CryptoException;

  public abstract BlockCipher createSymmetricCipher(String name) throws CryptoException;
}
