package BrineVel;

/**
 * A message digest of a named JCA provider.
 */
class ProviderHashAlgorithm
  extends NamedHashAlgorithm
{
  public ProviderHashAlgorithm(String name, String provider)
    throws DigestException
  {
    super(name, null, provider);
  }
}
