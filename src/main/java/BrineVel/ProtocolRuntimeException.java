package BrineVel;

/**
 * Unchecked carrier of a ProtocolException thrown by a component wrapper.
 */
public class ProtocolRuntimeException extends RuntimeException
{
  public ProtocolRuntimeException(ProtocolException cause)
  {
    super(cause.getMessage(), cause);
  }
}
