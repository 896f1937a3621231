/*
 * A response callback whose success handling by default only reads parameters from the context.
 */
package BrineVel;

public interface Job extends ResponseCallback
{
    void readParams(RequestContext context) throws ErrorFactoryException;

    @Override
    default void writeSuccess(RequestContext context) throws AppException
    {
        readParams(context);
    }
}
