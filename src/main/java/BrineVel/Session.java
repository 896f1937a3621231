package BrineVel;

/**
 * One statement on one table as an operation runs it: its kind, the column values it writes
 * (INSERT, UPDATE: column = value), and the select list, FROM, WHERE and ORDER BY of a SELECT.
 */
public class Session extends SelectStatement implements TableSource {
	private final StatementType type;
	private final ExpressionList<ComparisonExpression> filters = new ExpressionList<ComparisonExpression>();

	/**
	 * The table becomes the first FROM item, and getTableName and getName take their name from it.
	 */
	public Session(StatementType type, SchemaContext table) {
		super(null);
		this.type = type;
		setFrom(table);
	}

	public StatementType getType() {
		return type;
	}

	public ExpressionList<ComparisonExpression> getFilters() {
		return filters;
	}

	public String getTableName() {
		return getFrom().getName();
	}

	@Override
	public String getName() {
		return getTableName();
	}

	@Override
	public ExpressionList<AliasedExpression> getExpressions() {
		return getColumns();
	}
}
