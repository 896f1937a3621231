/*
 * Contract that resolves a ValueRequest to an Object and offers a flush.
 */
package BrineVel;

public interface ValueProvider {
  public abstract void flush();

  public abstract Object resolve(ValueRequest request);
}
