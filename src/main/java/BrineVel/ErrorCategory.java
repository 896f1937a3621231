/*
 * Names the categories passed to ErrorInfo when an error is classified.
 */
package BrineVel;

public enum ErrorCategory {
  HTTP,
  TCP,
  TLS,
  SQL,
  STMT,
  OAUTH,
  METADATA,
  CLUSTER,
  STORAGE,
  DATA_SOURCE,
  RSB,
  BULK,
  CORE
}
