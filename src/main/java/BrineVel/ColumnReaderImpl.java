package BrineVel;

/**
 * Reads the values of one column.
 */
public class ColumnReaderImpl
{
  protected final DataSource column;

  public ColumnReaderImpl(DataSource column)
  {
    this.column = column;
  }
}
