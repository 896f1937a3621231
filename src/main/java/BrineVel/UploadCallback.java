/*
 * A file callback whose default writeSuccess just runs prepare with the same context.
 */
package BrineVel;

public interface UploadCallback extends FileCallback
{
    void prepare(RequestContext context) throws AppException;

    @Override
    default void writeSuccess(RequestContext context) throws AppException
    {
        prepare(context);
    }
}
