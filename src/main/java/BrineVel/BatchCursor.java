/*
 * A query cursor that also reads a batch as one object.
 */
package BrineVel;

public interface BatchCursor extends QueryCursor
{
  Object readBatch() throws Exception;
}
