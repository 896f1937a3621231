package BrineVel;

/**
 * Receives progress messages and counts.
 * 
 */
public interface ProgressListener
{
    /**
     * Report a message to the consumer on this interface.
     * 
     * @param severity The severity level of the message.
     * @param message The message to report.
     */
    void reportMessage(int severity, String message);

    /**
     * Send progress details to the consumer of this interface.
     *  
     * @param current The current progress count.
     * @param total The total progress count.
     */
    void reportCount(long current, int total);

}
