/*
 * Callbacks a logger fires as jobs start, report messages, warnings, errors, row counts and
 * progress, and then finish. It also reports SQL text before and after replacement, codes, plain
 * messages and a clear signal. Every event reaches the listener as plain strings and ints.
 */
package BrineVel;

public interface LoggerListener
{
  void onJobFinished(String jobId, String provider, int status, String code);
  void onJobMessage(String jobId, String provider, String message);
  void onClear();
  void onJobStarted(String jobId, String provider, int status, String code);
  void onCode(int code, String name);
  void onSql(String provider, String sqlCommand);
  void onSqlReplaced(String providerId, String jobId, String sqlCommand, String replacedSqlCommand);
  void onJobWarning(String jobId, String provider, String code);
  void onJobError(String jobId, String provider, String code);
  void onMessage(String message);
  void onRowCount(String jobId, String provider, String slotName, String rowCount);
  void onProgress(int progressType, String jobId, int percentComplete, String description, String label, String displayName, String errorMessage, int timeRemaining);
}
