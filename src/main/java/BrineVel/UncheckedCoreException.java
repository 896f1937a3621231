package BrineVel;

/**
 * Unchecked carrier of a CoreException thrown by a component wrapper.
 */
public class UncheckedCoreException extends RuntimeException
{
  /**
   * Keeps the CoreException as cause and reuses its message, so callers can unwrap it.
   */
  public UncheckedCoreException(CoreException cause)
  {
    super(cause.getMessage(), cause);
  }
}
