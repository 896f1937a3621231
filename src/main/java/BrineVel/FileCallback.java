package BrineVel;

/**
 * Adds no methods to ResponseCallback.
 */
public interface FileCallback extends ResponseCallback
{
}
