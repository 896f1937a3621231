package BrineVel;

/**
 * Told when an operation that RequestContext.invoke ran is done with its parameters.
 */
public interface OperationCallback
{
    void cleanup(RequestParams params) throws AppException;

    String getName();
}
