package BrineVel;

/**
 * An expression that can carry an alias, such as a select item.
 */
public abstract class AliasedExpression extends Expression {
	/**
	 * Null when no alias was given; hasAlias and getColumnName test for exactly that.
	 */
	protected final String alias;

	protected AliasedExpression(String alias) {
		this.alias = alias;
	}

	/**
	 * Null here, so getColumnName and getColumnId give null unless a subclass names a column.
	 */
	public String getName() {
		return null;
	}

	public boolean hasAlias() {
		return alias != null;
	}

	public String getAlias() {
		return alias;
	}

	public Expression getExpression() {
		return null;
	}

	/** The output name: the alias, else the name. */
	public String getColumnName() {
		return alias != null ? alias : getName();
	}

	public SchemaContext getTable() {
		return null;
	}

	/** The name of the column it stands for. */
	public String getColumnId() {
		return getName();
	}
}
