/*
 * Builds a ProviderException from an ErrorInfo; wrap also records the given exception as its cause
 * through initCause.
 */
package BrineVel;

/**
 * Builds the ProviderException of an ErrorInfo.
 */
public class ProviderErrors
{
    public static ProviderException create(ErrorInfo info)
    {
        return new ProviderException(info);
    }

    public static ProviderException wrap(Exception cause, ErrorInfo info)
    {
        ProviderException ex = new ProviderException(info);
        ex.initCause(cause);
        return ex;
    }
}
