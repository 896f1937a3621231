package BrineVel;

public class SelectStatement extends QueryExpression {
	private Condition where;
	private Condition having;
	private ExpressionList<Expression> groupBy = new ExpressionList<Expression>();
	private String groupByMode;
	private ExpressionList<OrderItem> orderBy = new ExpressionList<OrderItem>();

	public SelectStatement(Object parent) {
	}

	/**
	 * Replaces only the first FROM item and keeps the rest, and null drops it. Example: with [a,
	 * b, c], x gives [x, b, c] and null gives [b, c].
	 */
	public void setFrom(SchemaContext from) {
		ExpressionList<SchemaContext> items = new ExpressionList<SchemaContext>();
		if (from != null) {
			items.add(from);
		}
		items.addAll(getFromItems().subList(Math.min(1, getFromItems().size()), getFromItems().size()));
		setFromItems(items);
	}

	public Condition getWhere() {
		return where;
	}

	public void setWhere(Condition where) {
		this.where = where;
	}

	public Condition getHaving() {
		return having;
	}

	public void setHaving(Condition having) {
		this.having = having;
	}

	public ExpressionList<Expression> getGroupBy() {
		return groupBy;
	}

	public String getGroupByMode() {
		return groupByMode;
	}

	/**
	 * The mode is kept as given. SqlGenerator writes it after the GROUP BY list and ignores it
	 * when the list is empty.
	 */
	public void setGroupBy(ExpressionList<Expression> groupBy, String mode) {
		this.groupBy = groupBy;
		this.groupByMode = mode;
	}

	public ExpressionList<OrderItem> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(ExpressionList<OrderItem> orderBy) {
		this.orderBy = orderBy;
	}
}
