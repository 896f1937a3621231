package BrineVel;

/**
 * Base of the errors the connector reports.
 */
public class ConnectorException extends RuntimeException
{
    public ConnectorException(String message)
    {
        super(message);
    }
}
