package BrineVel;

/**
 * A MAC of a named JCA provider; the key is set with setKey.
 */
class ProviderKeyedHashAlgorithm
  extends KeyedHashAlgorithm
{
  public ProviderKeyedHashAlgorithm(String name, String provider)
    throws DigestException
  {
    super(name, provider);
  }
}
