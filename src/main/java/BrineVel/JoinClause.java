/*
 * Immutable description of one join, filled whole by its constructor and read only through
 * getters; ON condition and USING columns are separate fields, and the modifier is kept as raw
 * text.
 */
package BrineVel;

/**
 * The join from one FROM item to the next: type, joined item, ON condition, USING columns.
 */
public class JoinClause {
	private final JoinType type;
	private final SchemaContext table;
	private final Condition onCondition;
	private final ExpressionList<Expression> usingColumns;
	private final String modifier;

	public JoinClause(JoinType type, SchemaContext table, Condition onCondition, ExpressionList<Expression> usingColumns, String modifier) {
		this.type = type;
		this.table = table;
		this.onCondition = onCondition;
		this.usingColumns = usingColumns;
		this.modifier = modifier;
	}

	public JoinType getType() {
		return type;
	}

	public SchemaContext getTable() {
		return table;
	}

	public Condition getOnCondition() {
		return onCondition;
	}

	public ExpressionList<Expression> getUsingColumns() {
		return usingColumns;
	}

	public String getModifier() {
		return modifier;
	}
}
