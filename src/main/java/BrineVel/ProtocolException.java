/*
 * Unchecked error with a numeric code; the cause constructor copies the cause's message and leaves
 * the code at 0.
 */
package BrineVel;

/**
 * An error of a protocol component.
 */
public class ProtocolException extends RuntimeException
{
    private int code;

    public ProtocolException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public ProtocolException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }

    public int getCode()
    {
        return code;
    }
}
