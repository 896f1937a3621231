package BrineVel;

/**
 * Adds no methods to UpcallListener.
 */
public interface UpcallSink extends UpcallListener
{
}
