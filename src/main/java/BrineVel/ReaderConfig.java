/*
 * Read options by name, plus the job they belong to.
 */
package BrineVel;

public interface ReaderConfig
{
  JobInfo getJob();

  boolean getBoolean(String name, boolean defaultValue);

  String get(String name);
}
