package BrineVel;

/**
 * Unchecked carrier of a ProtocolException thrown by a component wrapper.
 */
public class ConnectorRuntimeException extends RuntimeException
{
  public ConnectorRuntimeException(ProtocolException cause)
  {
    super(cause.getMessage(), cause);
  }
}
