package BrineVel;

/**
 * Unchecked carrier of a ProtocolException thrown by a component wrapper.
 */
public class XmppRuntimeException extends RuntimeException
{
  public XmppRuntimeException(ProtocolException cause)
  {
    // Keeps the cause's message and the cause itself. A null cause throws here.
    super(cause.getMessage(), cause);
  }
}
