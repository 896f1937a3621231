/*
 * Accepts one log entry: a level, a message and a single argument.
 */
package BrineVel;

public interface JobInfo
{
  void log(int level, String message, Object arg);
}
