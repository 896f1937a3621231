package BrineVel;

public interface RowFilter {

    SchemaContext filter(SchemaContext context, TableSourceKind permission);

    boolean canRead(SchemaContext context, TableSourceKind permission);

    boolean canWrite(SchemaContext context, TableSourceKind permission);

}
