package BrineVel;

import java.util.List;

/**
 * A result column as the readers describe it; the table, name, type and key flag are kept.
 */
public class ColumnInfo extends DataSource
{
  public ColumnInfo(int ordinal, String catalog, String schema, String table, String baseName, String name, String label,
      int sqlType, int size, int precision, int scale, int radix, boolean key, boolean autoIncrement, boolean readOnly,
      boolean nullable, boolean hidden, boolean caseSensitive, boolean generated, String typeName, String description,
      List values)
  {
    super(table, name, sqlType, key);
  }
}
