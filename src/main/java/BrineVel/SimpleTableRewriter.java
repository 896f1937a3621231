/*
 * Accepts only named simple tables for reading, and reports nested queries and joins as writable.
 * filter rebuilds a context that carries over only catalog, schema and name.
 */
package BrineVel;

final class SimpleTableRewriter
  implements RowFilter
{
  @Override
  public SchemaContext filter(SchemaContext context, TableSourceKind kind)
  {
    return SchemaContext.builder(context.getCatalog(), context.getSchema(), context.getName()).build();
  }
  
  @Override
  public boolean canRead(SchemaContext context, TableSourceKind kind)
  {
    if (TableSourceKind.SimpleTable != kind) {
      return false;
    }
    return !StringHelper.isEmpty(context.getName());
  }
  
  @Override
  public boolean canWrite(SchemaContext context, TableSourceKind kind)
  {
    if ((TableSourceKind.NestedQuery == kind) || (TableSourceKind.NestedJoin == kind)) {
      return true;
    }
    return false;
  }
}
