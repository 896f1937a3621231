/*
 * Reads tabular data either at a cursor or by row and column. The default methods delegate to each
 * other in pairs (hasNext and isAtEnd, getObject and getColumnValue, getObjectAt and getCell). If
 * an implementation overrides neither method of a pair, a call recurses until a
 * StackOverflowError.
 */
package BrineVel;

/**
 * Rows with columns, read at a current row or by row and column.
 * Each implementation supplies one method of each pair of synonyms.
 */
public interface RowSource
{
  DataSource[] getColumns() throws Exception;

  int getRowCount();

  void setListener(ItemHandler listener);

  default int getColumnCount()
  {
    try {
      return getColumns().length;
    } catch (Exception e) {
      // Any failure while reading the columns gives 0 columns instead of an exception.
      return 0;
    }
  }

  default boolean needsRefresh() throws Exception
  {
    return false;
  }

  default boolean hasNext() throws Exception
  {
    return !isAtEnd();
  }

  default boolean isAtEnd() throws Exception
  {
    return !hasNext();
  }

  default boolean isLast() throws Exception
  {
    // With the default getRow of -1, this is true only for a source with zero rows.
    return getRow() == getRowCount() - 1;
  }

  default int getRow() throws Exception
  {
    return -1;
  }

  default boolean absolute(int row) throws Exception
  {
    throw new UnsupportedOperationException("absolute");
  }

  default boolean rewind() throws Exception
  {
    // Rewinding moves before the first row, to -1; without an override of absolute it throws
    // UnsupportedOperationException.
    return absolute(-1);
  }

  default void refresh() throws Exception
  {
  }

  default Object getObject(int column) throws Exception
  {
    return getColumnValue(column);
  }

  default Object getColumnValue(int column) throws Exception
  {
    return getObject(column);
  }

  default Object getObjectAt(int row, int column) throws Exception
  {
    return getCell(row, column);
  }

  default Object getCell(int row, int column) throws Exception
  {
    return getObjectAt(row, column);
  }

  default boolean isNullAt(int column) throws Exception
  {
    return getColumnValue(column) == null;
  }
}
