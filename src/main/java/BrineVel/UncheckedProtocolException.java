package BrineVel;

/**
 * Unchecked carrier of a ProtocolException thrown by a component wrapper.
 */
public class UncheckedProtocolException extends RuntimeException
{
  /**
   * Keeps the ProtocolException as cause and reuses its message, so callers can unwrap it.
   */
  public UncheckedProtocolException(ProtocolException cause)
  {
    super(cause.getMessage(), cause);
  }
}
