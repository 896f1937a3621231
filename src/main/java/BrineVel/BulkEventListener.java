package BrineVel;

/**
 * Takes the events of a bulk job: 1 batch created, 2 batch status, 4 row rejected, 8 row failed.
 * As an EventReceiver it takes them from the batch writers.
 */
public interface BulkEventListener extends EventReceiver
{
    void setBulkState(BulkState state) throws AppException;

    void handleJob(RequestParams params) throws AppException;

    void handleEvent(byte eventType, RequestParams params) throws AppException;

    boolean isEventEnabled(byte eventType);

    @Override
    default void dispatch(byte tag, RequestParams request) throws ConnectorException
    {
        handleEvent(tag, request);
    }

    @Override
    default boolean accepts(byte tag)
    {
        return isEventEnabled(tag);
    }
}
