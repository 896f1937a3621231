/*
 * Its writeSuccess hook does nothing unless an implementer overrides it.
 */
package BrineVel;

public interface ResponseCallback
{
    default void writeSuccess(RequestContext context) throws AppException
    {
    }
}
