package BrineVel;

final class SimpleTableRewriter
  implements RowFilter
{
  @Override
  public SchemaContext filter(SchemaContext id, TableSourceKind mode)
  {
    String tbl = id.getName();
    return SchemaContext.builder(id.getCatalog(), id.getSchema(), tbl).build();
  }
  
  @Override
  public boolean canRead(SchemaContext id, TableSourceKind mode)
  {
    if (TableSourceKind.SimpleTable != mode) {
      return false;
    }
    return !StringHelper.isEmpty(id.getName());
  }
  
  @Override
  public boolean canWrite(SchemaContext id, TableSourceKind mode)
  {
    if ((TableSourceKind.NestedQuery == mode) || (TableSourceKind.NestedJoin == mode)) {
      return true;
    }
    return false;
  }
}
