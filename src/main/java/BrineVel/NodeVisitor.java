/*
 * Callbacks for walking query nodes: field references, tables, columns, joins and index hints;
 * each may throw ConnectorException.
 */
package BrineVel;

public interface NodeVisitor {
   void visitFieldRef(SchemaContext context) throws ConnectorException;

   void visitTable(SourceNode node) throws ConnectorException;

   void visitColumn(Column column) throws ConnectorException;

   void visitJoin(JoinClause join) throws ConnectorException;

   void visitIndex(IndexHint index) throws ConnectorException;
}
