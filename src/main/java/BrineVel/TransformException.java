package BrineVel;

/**
 * An error of a byte transform.
 */
public class TransformException extends Exception
{
    /**
     * Keeps only a message and has no cause.
     */
    public TransformException(String message)
    {
        super(message);
    }
}
