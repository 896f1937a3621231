package BrineVel;

/**
 * Unchecked carrier of a ProtocolException thrown by a component wrapper.
 */
public class WrappedRuntimeException extends RuntimeException
{
  public WrappedRuntimeException(ProtocolException cause)
  {
    // Keeps the cause's message and the cause itself. A null cause throws here.
    super(cause.getMessage(), cause);
  }
}
