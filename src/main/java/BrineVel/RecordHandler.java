/*
 * Implementers handle only onRecord; the default writeSuccess passes the context to it.
 */
package BrineVel;

public interface RecordHandler extends ResponseCallback
{
    void onRecord(RequestContext context) throws ProviderException;

    @Override
    default void writeSuccess(RequestContext context) throws AppException
    {
        onRecord(context);
    }
}
