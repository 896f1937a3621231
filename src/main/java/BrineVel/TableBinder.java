/*
 * Matches any ColumnRef and replaces it with a new ColumnRef bound to the one SchemaContext given
 * at construction. The name and alias are kept, and the context argument is ignored.
 */
package BrineVel;

/**
 * Binds every column reference to one FROM item.
 */
final class TableBinder implements RewriteRule {
	private final SchemaContext table;

	TableBinder(SchemaContext table) {
		this.table = table;
	}

	@Override
	public boolean matches(Expression expression, Expression context) {
		return expression instanceof ColumnRef;
	}

	@Override
	public Expression rewrite(Expression expression, Expression context) {
		ColumnRef column = (ColumnRef) expression;
		return new ColumnRef(table, column.getName(), column.getAlias());
	}
}
