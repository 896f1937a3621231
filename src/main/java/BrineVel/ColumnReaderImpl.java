package BrineVel;

/**
 * Reads the values of one column.
 */
public class ColumnReaderImpl
{
  protected final ColumnDef column;

  public ColumnReaderImpl(ColumnDef column)
  {
    this.column = column;
  }
}
