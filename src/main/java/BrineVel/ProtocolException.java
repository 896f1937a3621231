package BrineVel;

/**
 * An error of a protocol component.
 */
public class ProtocolException extends RuntimeException
{
    public ProtocolException(int code, String message)
    {
        super(message);
    }

    public ProtocolException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
