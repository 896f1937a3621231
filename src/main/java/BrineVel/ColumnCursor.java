/*
 * A cursor's row index, fetch size and first or last row flags, and whether a column has a value.
 */
package BrineVel;

public interface ColumnCursor
{
  int getCursor() throws Exception;

  boolean hasValueAt(int column) throws Exception;

  int getRowIndex() throws Exception;

  void setRowIndex(int rowIndex) throws Exception;

  int getFetchSize() throws Exception;

  boolean isFirstRow() throws Exception;

  boolean isLastRow() throws Exception;

  boolean isEmpty();
}
