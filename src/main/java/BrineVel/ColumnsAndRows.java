/*
 * Holds column descriptors and row specs side by side and returns the same arrays it was given,
 * without copying them.
 */
package BrineVel;

public class ColumnsAndRows {
   private final ColumnDescriptor[] columns;
   private final ColumnSpec[] rows;

   public ColumnsAndRows(ColumnDescriptor[] columns, ColumnSpec[] rows) {
      this.columns = columns;
      this.rows = rows;
   }

   public ColumnDescriptor[] getColumns() throws Exception {
      return this.columns;
   }

   public ColumnSpec[] getRows() throws Exception {
      return this.rows;
   }
}
