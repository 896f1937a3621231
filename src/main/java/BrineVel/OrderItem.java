package BrineVel;

public class OrderItem extends AliasedExpression {
	private final Expression expression;
	private final SortOrder sortOrder;
	private final String nullOrder;
	private final int position;

	public OrderItem(Expression expression, SortOrder sortOrder, String nullOrder, int position) {
		// An ORDER BY item has no alias of its own.
		super(null);
		this.expression = expression;
		this.sortOrder = sortOrder;
		this.nullOrder = nullOrder;
		this.position = position;
	}

	@Override
	public Expression getExpression() {
		return expression;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public String getNullOrder() {
		return nullOrder;
	}

	public int getPosition() {
		return position;
	}

	/** The name of the column it sorts on. */
	@Override
	public String getName() {
		// Null when the sort expression is not a named expression.
		return expression instanceof AliasedExpression ? ((AliasedExpression) expression).getName() : null;
	}
}
