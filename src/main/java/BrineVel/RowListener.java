package BrineVel;

/**
 * Takes each record a response parser reads (the context's response).
 */
public interface RowListener
{
    void onRow(RequestContext context) throws ConnectorException;
}
