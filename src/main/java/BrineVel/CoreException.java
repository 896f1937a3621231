package BrineVel;

/**
 * A checked error of the core components.
 */
public class CoreException extends Exception
{
    public CoreException(int code, String message)
    {
        super(message);
    }
}
