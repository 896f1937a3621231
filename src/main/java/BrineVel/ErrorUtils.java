package BrineVel;

import java.io.IOException;

public class ErrorUtils
{
    /**
     * The I/O failure behind an error, after which the rows read so far can be kept; null if there is none.
     */
    public static Throwable findCause(Exception e)
    {
        for (Throwable t = e; t != null; t = t.getCause())
        {
            if (t instanceof IOException)
                return t;
        }
        return null;
    }
}
