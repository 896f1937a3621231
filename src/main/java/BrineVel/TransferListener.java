package BrineVel;

/**
 * Adds no methods to TransferEventListener.
 */
public interface TransferListener extends TransferEventListener
{
}
