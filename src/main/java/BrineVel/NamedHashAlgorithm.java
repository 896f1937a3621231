package BrineVel;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A JCA message digest by name, or its HMAC when a key is given.
 */
class NamedHashAlgorithm
  extends BufferedTransform
{
  private MessageDigest digest;
  private Mac mac;

  public NamedHashAlgorithm(String name, byte[] key)
    throws DigestException
  {
    // A key turns the name into its HMAC, so SHA256 with a key becomes HmacSHA256.
    this(key == null ? name : "Hmac" + name, key, null);
  }

  protected NamedHashAlgorithm(String name, byte[] key, String provider)
    throws DigestException
  {
    try
    {
      // Case-insensitive, so a name like HMACSHA1 passed directly also makes a Mac.
      if (name.toLowerCase().startsWith("hmac"))
      {
        this.mac = provider == null ? Mac.getInstance(name) : Mac.getInstance(name, provider);
        // Without a key the Mac stays uninitialised, and setKey must run before update or output.
        if (key != null)
          setKey(key);
      }
      else
        this.digest = provider == null ? MessageDigest.getInstance(name) : MessageDigest.getInstance(name, provider);
    }
    catch (GeneralSecurityException e)
    {
      // An unknown algorithm or provider, or a rejected key, becomes a DigestException carrying
      // only the cause's text.
      throw new DigestException(e.toString());
    }
  }

  public void setKey(byte[] key)
    throws DigestException
  {
    try
    {
      // The key is labelled with the Mac's own algorithm name, for example HmacSHA256.
      this.mac.init(new SecretKeySpec(key, this.mac.getAlgorithm()));
    }
    catch (GeneralSecurityException e)
    {
      throw new DigestException(e.toString());
    }
  }

  @Override
  public void initialize()
  {
    if (this.mac != null)
      this.mac.reset();
    else
      this.digest.reset();
  }

  @Override
  protected void update(byte[] input, int offset, int length)
  {
    if (this.mac != null)
      this.mac.update(input, offset, length);
    else
      this.digest.update(input, offset, length);
  }

  @Override
  protected byte[] takeOutput()
  {
    // doFinal and digest both reset their object, so it is ready for the next message.
    return this.mac != null ? this.mac.doFinal() : this.digest.digest();
  }
}
