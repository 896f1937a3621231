/*
 * Crypto provider that registers the BouncyCastle FIPS JCA provider when the class loads and
 * serves a fixed set of algorithms through it. Each create method lowercases the requested name
 * and checks it against a name list or hard-coded names. A match returns a provider-backed object
 * bound to "BCFIPS", and anything else throws CryptoException. A null name fails with
 * NullPointerException from toLowerCase instead.
 */
package BrineVel;

import java.security.Security;
import java.util.List;
import java.util.Vector;
import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;

class FipsCryptoProvider
  extends CryptoProvider
{
  /**
   * The lists hold lowercase names only; lookups match any case because every incoming name is
   * lowercased first.
   */
  private List signatureAlgorithms = new Vector();
  private List hashAlgorithms = new Vector();
  private List macAlgorithms = new Vector();
  private List randomModes = new Vector();
  private List cipherAlgorithms = new Vector();
  
  static
  {
    // This runs once per class load. Security.addProvider returns -1 and changes nothing if a
    // provider with that name is already installed.
    Security.addProvider(new BouncyCastleFipsProvider());
  }
  
  public FipsCryptoProvider()
  {
    this.signatureAlgorithms.add("dsa");
    this.signatureAlgorithms.add("ecdsa");
    this.signatureAlgorithms.add("rsa");
    this.hashAlgorithms.add("sha1");
    this.hashAlgorithms.add("sha224");
    // Both spellings are listed, so "SHA-224" (lowercased to "sha-224") and "SHA224" both match.
    this.hashAlgorithms.add("sha-224");
    this.hashAlgorithms.add("sha256");
    this.hashAlgorithms.add("sha-256");
    this.hashAlgorithms.add("sha384");
    this.hashAlgorithms.add("sha-384");
    this.hashAlgorithms.add("sha512");
    this.hashAlgorithms.add("sha-512");
    this.macAlgorithms.add("hmacsha1");
    this.macAlgorithms.add("hmacsha224");
    this.macAlgorithms.add("hmacsha256");
    this.macAlgorithms.add("hmacsha384");
    this.macAlgorithms.add("hmacsha512");
    this.randomModes.add("default");
    this.randomModes.add("nonceandiv");
    this.cipherAlgorithms.add("aes");
    this.cipherAlgorithms.add("aes-gcm");
  }
  
  @Override
  public String getName()
  {
    return "Example Corp FIPS-Compliant Crypto Provider";
  }
  
  @Override
  public List getSignatureAlgorithms()
  {
    return this.signatureAlgorithms;
  }
  
  @Override
  public AsymmetricAlgorithm createAsymmetricCipher(String name)
    throws CryptoException
  {
    String temp = name.toLowerCase();
    // ECDH is accepted alongside the signature algorithms. For example, "ECDH" becomes "ecdh",
    // skips the list check and still gets a BCFIPS asymmetric object.
    if ((this.signatureAlgorithms.contains(temp)) || (temp.equals("ecdh"))) {
      return new ProviderAsymmetricAlgorithm(temp, "BCFIPS");
    }
    throw new CryptoException("Could not create asymmetric algorithm: \"" + name + "\" not supported.");
  }
  
  @Override
  public BufferedTransform createHash(String name)
    throws CryptoException
  {
    String temp = name.toLowerCase();
    if (this.hashAlgorithms.contains(temp)) {
      return new ProviderHashAlgorithm(temp, "BCFIPS");
    }
    // MD5 and MD2 get their own message stating that FIPS mode rejects them, rather than the
    // generic unsupported error.
    if ((temp.equals("md5")) || (temp.equals("md2"))) {
      throw new CryptoException("Hash algorithm \"" + name + "\" is not supported in FIPS compliance mode.");
    }
    throw new CryptoException("Could not create hash algorithm: \"" + name + "\" not supported.");
  }
  
  @Override
  public KeyedHashAlgorithm createMac(String name)
    throws CryptoException
  {
    String temp = name.toLowerCase();
    if (this.macAlgorithms.contains(temp)) {
      return new ProviderKeyedHashAlgorithm(temp, "BCFIPS");
    }
    throw new CryptoException("Could not create keyed hash algorithm: \"" + name + "\" not supported.");
  }
  
  @Override
  public RandomNumberGenerator createRandom(String name)
    throws CryptoException
  {
    // Only the name "rng" is accepted, in any case.
    if (name.toLowerCase().equals("rng")) {
      return new ProviderRandomGenerator(false, "BCFIPS", null);
    }
    throw new CryptoException("Could not create random number generator: \"" + name + "\" not supported.");
  }
  
  @Override
  public BlockCipher createSymmetricCipher(String name)
    throws CryptoException
  {
    String temp = name.toLowerCase();
    // AES is always allowed. "3des" and "tripledes" are allowed only while
    // SharedConstants.TRIPLE_DES_ALLOWED is true. For example, "TripleDES" with the flag false
    // fails this test, fails the AEAD test and ends in the exception.
    if ((temp.equals("aes")) || (((temp.equals("3des")) || (temp.equals("tripledes"))) && (SharedConstants.TRIPLE_DES_ALLOWED))) {
      return new ProviderSymmetricAlgorithm(temp, "BCFIPS");
    }
    // Authenticated modes return an AEAD object instead of a plain block cipher.
    if ((temp.equals("aes-gcm")) || (temp.equals("aesgcm")) || (temp.equals("aes-ccm"))) {
      return new ProviderAeadAlgorithm(temp, "BCFIPS");
    }
    throw new CryptoException("Could not create symmetric algorithm: \"" + name + "\" not supported.");
  }
}
