package BrineVel;

final class SimpleTableRewriter
  implements TableRewriter
{
  @Override
  public SchemaContext filter(SchemaContext id, TableSourceKind mode)
  {
    String tbl = id.getTable();
    return SchemaContext.newBuilder(id.getCatalog(), id.getSchema(), tbl).build();
  }
  
  @Override
  public boolean canRead(SchemaContext id, TableSourceKind mode)
  {
    if (TableSourceKind.SimpleTable != mode) {
      return false;
    }
    return FeatureFlags.isEnabled(id.getTable());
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
