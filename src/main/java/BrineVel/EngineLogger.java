/*
 * A sink for engine reports: job start and finish with status and code, messages, warnings and
 * errors keyed by job id and provider, SQL as given and as replaced, result codes, row counts per
 * slot, and progress with percent, labels and time remaining; clear takes no arguments.
 */
package BrineVel;

public interface EngineLogger
{
  void jobFinished(String jobId, String provider, int status, String code);
  void jobMessage(String jobId, String provider, String message);
  void clear();
  void jobStarted(String jobId, String provider, int status, String code);
  void reportCode(int code, String name);
  void reportSql(String provider, String sqlCommand);
  void reportSqlReplaced(String providerId, String jobId, String sqlCommand, String replacedSqlCommand);
  void jobWarning(String jobId, String provider, String code);
  void jobError(String jobId, String provider, String code);
  void reportMessage(String message);
  void reportRowCount(String jobId, String provider, String slotName, String rowCount);
  void reportProgress(int progressType, String jobId, int percentComplete, String description, String label, String displayName, String errorMessage, int timeRemaining);
}
