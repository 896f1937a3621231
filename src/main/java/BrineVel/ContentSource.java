package BrineVel;

/**
 * A request handler with the content type of what it sends; execute, handle and handleRequest are
 * its entries, each passing on to the next unless overridden.
 */
public interface ContentSource
{
    String getContentType();

    default void execute(RequestContext context) throws ConnectorException
    {
        handle(context);
    }

    default void handle(RequestContext context) throws ConnectorException
    {
        handleRequest(context);
    }

    default void handleRequest(RequestContext context) throws ConnectorException
    {
    }
}
