package BrineVel;

import java.net.HttpURLConnection;

/**
 * The errors of failed HTTP calls, coded HTTP with the status as number (OAUTH errors keep theirs).
 */
public class HttpErrors
{
    public static ProviderException tooManyRequests(ErrorInfo info, ConnectorException cause)
    {
        // HttpURLConnection has no constant for 429, hence the literal.
        return withStatus(429, info, cause);
    }

    public static ProviderException notFound(ErrorInfo info, ConnectorException cause)
    {
        return withStatus(HttpURLConnection.HTTP_NOT_FOUND, info, cause);
    }

    public static ProviderException unauthorized(ErrorInfo info, ConnectorException cause)
    {
        return withStatus(HttpURLConnection.HTTP_UNAUTHORIZED, info, cause);
    }

    /**
     * Keeps the caller's info, category and code unchanged, unlike the status-coded errors.
     */
    public static ProviderException invalidToken(ErrorInfo info, ConnectorException cause)
    {
        return ProviderErrors.wrap(cause, info);
    }

    private static ProviderException withStatus(int status, ErrorInfo info, ConnectorException cause)
    {
        // Only the message of info survives; its category becomes HTTP and its code the status.
        return ProviderErrors.wrap(cause, new ErrorInfo(ErrorCategory.HTTP, status, info.getMessage()));
    }
}
