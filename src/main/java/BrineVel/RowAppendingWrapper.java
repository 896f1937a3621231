/*
 * Wraps a row source and exposes its rows unchanged, plus one extra trailing boolean column whose
 * value is always false. Every navigation call is delegated to the inner source.
 */
package BrineVel;

import java.sql.Types;

public class RowAppendingWrapper
  implements RowSource
{
  private RowSource inner;
  private DataSource[] columns;
  
  public RowAppendingWrapper(RowSource inner)
  {
    this.inner = inner;
  }
  
  @Override
  public boolean hasNext()
    throws Exception
  {
    return this.inner.hasNext();
  }
  
  @Override
  public boolean isLast()
    throws Exception
  {
    return this.inner.isLast();
  }
  
  @Override
  public boolean absolute(int row)
    throws Exception
  {
    return this.inner.absolute(row);
  }
  
  @Override
  public void refresh()
    throws Exception
  {
    this.inner.refresh();
    // Drops the cached column array so the next getColumns rebuilds it from the inner source after
    // the refresh.
    this.columns = null;
  }
  
  @Override
  public DataSource[] getColumns()
    throws Exception
  {
    if (this.columns == null)
    {
      DataSource[] innerColumns = this.inner.getColumns();
      int oldLength = innerColumns.length;
      DataSource[] allColumns = new DataSource[oldLength + 1];
      for (int i = 0; i < oldLength; i++) {
        allColumns[i] = innerColumns[i];
      }
      // The extra column sits at index oldLength, one past the inner columns; with 3 inner columns
      // it is index 3 of 4.
      allColumns[oldLength] = new ColumnInfo(oldLength, "", "", "", "", "_cdatasync_deleted", "_cdatasync_deleted", Types.BOOLEAN, 0, 0, 0, 0, false, false, false, true, false, false, false, null, null, null);
      this.columns = allColumns;
    }
    return this.columns;
  }
  
  @Override
  public Object getObject(int column)
    throws Exception
  {
    // Relies on zero-based indexes and on getColumnCount equaling the inner column array length.
    // Under those rules, the index just past the last inner column maps to the added column.
    if (column == this.inner.getColumnCount()) {
      return Boolean.valueOf(false);
    }
    return this.inner.getObject(column);
  }
  
  @Override
  public Object getObjectAt(int row, int column)
    throws Exception
  {
    if (column == this.inner.getColumnCount()) {
      return Boolean.valueOf(false);
    }
    return this.inner.getObjectAt(row, column);
  }
  
  @Override
  public int getRowCount()
  {
    return this.inner.getRowCount();
  }
  
  @Override
  public int getRow()
    throws Exception
  {
    return this.inner.getRow();
  }
  
  @Override
  public void setListener(ItemHandler listener)
  {
    this.inner.setListener(listener);
  }
}
