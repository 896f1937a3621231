package BrineVel;

/**
 * A checked error of the core components, with its numeric code.
 */
public class CoreException extends Exception
{
    public CoreException(int code, String message)
    {
        super(message);
    }
}
