package BrineVel;

/**
 * A column with its java.sql.Types code.
 */
public class ColumnDef extends DataSource
{
  private final int columnType;

  public ColumnDef(String name, int columnType)
  {
    this.name = name;
    this.columnType = columnType;
  }

  public int getColumnType()
  {
    return columnType;
  }
}
