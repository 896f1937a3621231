/*
 * Row cursor that advances with next, jumps with seek and describes its columns.
 */
package BrineVel;

public interface ParentReader
{
  boolean next() throws Exception;

  boolean seek(int index) throws Exception;

  int getColumnCount();

  ColumnInfo[] getColumns() throws Exception;
}
