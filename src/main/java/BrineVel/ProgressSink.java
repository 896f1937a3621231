/*
 * Receives messages with a severity level, and progress as a current count against a total.
 */
package BrineVel;

public interface ProgressSink {

    void onMessage(int severity, String message);

    void onCount(long current, int total);
}
