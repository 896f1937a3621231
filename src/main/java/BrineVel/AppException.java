/*
 * A connector exception carrying the given message.
 */
package BrineVel;

public class AppException extends ConnectorException
{
    public AppException(String source, String message)
    {
        super(message);
    }
}
