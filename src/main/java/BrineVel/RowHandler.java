/*
 * writeSuccess calls onStart, so implementers only need to supply handleStatus and onStart.
 */
package BrineVel;

public interface RowHandler extends ResponseCallback
{
    void handleStatus(RequestContext context) throws ConnectorException;

    void onStart(RequestContext context) throws ConnectorException;

    @Override
    default void writeSuccess(RequestContext context) throws AppException
    {
        onStart(context);
    }
}
