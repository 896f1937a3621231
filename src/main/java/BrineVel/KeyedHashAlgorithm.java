package BrineVel;

/**
 * A hash algorithm that takes a key (a MAC).
 */
abstract class KeyedHashAlgorithm
  extends NamedHashAlgorithm
{
  protected KeyedHashAlgorithm(String name, String provider)
    throws DigestException
  {
    super(name, null, provider);
  }
}
