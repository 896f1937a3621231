package BrineVel;

/**
 * A select-list column: an expression and its alias.
 */
public abstract class Column extends AliasedExpression {
	/**
	 * The wrapped expression is what getExpression returns; getName stays null.
	 */
	private final Expression expression;

	protected Column(String alias, Expression expression) {
		super(alias);
		this.expression = expression;
	}

	@Override
	public Expression getExpression() {
		return expression;
	}
}
