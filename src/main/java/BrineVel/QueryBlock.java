package BrineVel;

/**
 * A query: its select columns and its FROM items.
 */
public abstract class QueryBlock extends SqlStatement {
	private ColumnList columns = new ColumnList();
	private ExpressionList<SchemaContext> fromItems = new ExpressionList<SchemaContext>();
	/** The FROM item holding this block when it is a derived table. */
	SchemaContext context;

	public ColumnList getColumns() {
		return columns;
	}

	public void setColumns(ColumnList columns) {
		this.columns = columns;
	}

	public ExpressionList<SchemaContext> getFromItems() {
		return fromItems;
	}

	public void setFromItems(ExpressionList<SchemaContext> fromItems) {
		this.fromItems = fromItems;
	}

	public boolean isDerived() {
		// Derived only once a FROM item has been set as its context.
		return context != null;
	}

	public SchemaContext getContext() {
		return context;
	}

	private Expression limitExpression;
	private Expression offsetExpression;

	/**
	 * Both are set together, so passing null clears either one.
	 */
	public void setLimit(Expression limit, Expression offset) {
		this.limitExpression = limit;
		this.offsetExpression = offset;
	}

	public Expression getLimitExpression() {
		return limitExpression;
	}

	public Expression getOffsetExpression() {
		return offsetExpression;
	}

	/** The LIMIT as a number; 0 when there is none. */
	public int getLimit() {
		// LIMIT 0 also gives 0, so it reads the same as no limit.
		return limitExpression == null ? 0 : limitExpression.evaluate().asInt(0);
	}

	/** The table of the first FROM item. */
	public String getTableName() {
		// Null when there is no FROM item.
		return fromItems.isEmpty() ? null : fromItems.get(0).getName();
	}

	/** The WHERE condition; none here, a SELECT has one. */
	public Condition getWhere() {
		return null;
	}
}
