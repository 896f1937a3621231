/*
 * Implements ValueTransformer by returning every input unchanged and ignoring the context.
 */
package BrineVel;

/**
 * Identity transformer
 */
class IdentityTransformer implements ValueTransformer {

    @Override
    public Object transform(Object value, TransformContext context) throws Exception {
        // The same reference comes back, so a null input yields null.
        return value;
    }
}
