package BrineVel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of one page, at first those of the QueryResult it is given; the cursor is -1 before the first row.
 */
public class PagedColumnReader extends AbstractColumnReader implements ParentReader
{
  private boolean buffered;
  private List<RequestParams> page;
  private int cursor = -1;

  public PagedColumnReader(QueryResult config, ColumnInfo[] columns)
  {
    super(config, null);
    this.columns = columns;
    page = config.getRows();
  }

  /**
   * A buffered reader keeps its own copy of each page, as the source may reuse its lists.
   */
  public void setBuffered(boolean buffered)
  {
    this.buffered = buffered;
  }

  public Object getPage()
  {
    return page;
  }

  @SuppressWarnings("unchecked")
  public void setPage(Object page)
  {
    this.page = (List<RequestParams>)page;
    cursor = -1;
  }

  @SuppressWarnings("unchecked")
  public void loadPage(Object rows)
  {
    setPage(buffered ? new ArrayList<RequestParams>((List<RequestParams>)rows) : rows);
  }

  @Override
  public int getRowCount()
  {
    return page.size();
  }

  @Override
  public int getAvailableRows()
  {
    return page.size();
  }

  @Override
  public int getCursor()
  {
    return cursor;
  }

  @Override
  public boolean next()
  {
    if (cursor + 1 >= page.size()) {
      return false;
    }
    cursor++;
    return true;
  }

  @Override
  public boolean seek(int index)
  {
    if (index < -1 || index >= page.size()) {
      return false;
    }
    cursor = index;
    return true;
  }

  @Override
  public boolean hasNext()
  {
    return cursor + 1 < page.size();
  }

  @Override
  public Object getObject(int column)
  {
    return getObjectAt(cursor, column);
  }

  @Override
  public Object getObjectAt(int row, int column)
  {
    return page.get(row).get(columns[column].getName());
  }

  @Override
  public ColumnInfo[] getColumns()
  {
    return (ColumnInfo[])columns;
  }
}
