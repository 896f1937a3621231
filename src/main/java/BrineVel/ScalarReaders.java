/*
 * Returns a new ColumnReaderImpl built from the column alone.
 */
package BrineVel;

class ScalarReaders
{
  static ColumnReaderImpl create(ReaderConfig config, DataSource column)
  {
    return new ColumnReaderImpl(column);
  }
}
