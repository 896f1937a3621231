/*
 * Row processor whose visitRows hook passes rows directly to processRows.
 */
package BrineVel;

class RowVisitor
  extends RowProcessor
{
  @Override
  protected void visitRows(RowSource rows)
    throws Exception
  {
    processRows(rows);
  }
}
