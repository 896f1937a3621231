package BrineVel;

public interface ValueTransformer
{
    /**
     * May throw any exception. IdentityTransformer returns its input as is.
     */
    Object transform(Object value, TransformContext context) throws Exception;
}
