package BrineVel;

/**
 * A source of random bytes.
 */
abstract class RandomNumberGenerator
{
  public abstract void getBytes(byte[] data);
}
