package BrineVel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of a source; the values of each row are kept in order.
 */
abstract class RowProcessor
{
  protected final List<Object[]> values = new ArrayList<Object[]>();

  protected abstract void visitRows(RowSource rows) throws Exception;

  protected void processRows(RowSource rows) throws Exception
  {
    int columns = rows.getColumnCount();
    for (int r = 0; r < rows.getRowCount(); r++) {
      Object[] row = new Object[columns];
      for (int c = 0; c < columns; c++) {
        row[c] = rows.getObjectAt(r, c);
      }
      values.add(row);
    }
  }
}
