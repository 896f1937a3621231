/*
 * Filters a schema context and checks read and write access per source kind.
 */
package BrineVel;

public interface RowFilter {

    SchemaContext filter(SchemaContext context, TableSourceKind kind);

    boolean canRead(SchemaContext context, TableSourceKind kind);

    boolean canWrite(SchemaContext context, TableSourceKind kind);

}
