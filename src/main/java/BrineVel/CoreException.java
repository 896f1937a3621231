package BrineVel;

/**
 * A checked error of the core components, with its numeric code.
 */
public class CoreException extends Exception
{
    private int code;

    public CoreException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
