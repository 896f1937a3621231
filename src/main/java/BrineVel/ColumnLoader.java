/*
 * Contract for a loader that takes a query context and column sources, builds SQL, and reads each
 * JDBC result row.
 */
package BrineVel;

import java.sql.ResultSet;

public abstract interface ColumnLoader
{
  public abstract void setQuery(SchemaContext query)
    throws Exception;
  
  public abstract void setColumns(DataSource[] columns);
  
  public abstract DataSource[] getColumns();
  
  public abstract String getSql()
    throws Exception;
  
  public abstract void loadRow(ResultSet resultSet)
    throws Exception;
}
