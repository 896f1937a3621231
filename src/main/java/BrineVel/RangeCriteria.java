/*
 * Condition node that keeps the left expression, operator and modifier text, right expression and
 * escape expression exactly as given; its fields are final and nothing here validates or
 * interprets them.
 */
package BrineVel;

/**
 * A LIKE condition with its ESCAPE character.
 */
public class RangeCriteria extends Condition {
	private final Expression left;
	private final String operator;
	private final String modifier;
	private final Expression right;
	private final Expression escape;

	public RangeCriteria(Expression left, String operator, String modifier, Expression right, Expression escape) {
		this.left = left;
		this.operator = operator;
		this.modifier = modifier;
		this.right = right;
		this.escape = escape;
	}

	public Expression getLeft() {
		return left;
	}

	public String getOperator() {
		return operator;
	}

	public String getModifier() {
		return modifier;
	}

	public Expression getRight() {
		return right;
	}

	public Expression getEscape() {
		return escape;
	}
}
