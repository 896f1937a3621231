/*
 * Wraps one inner expression as a condition, keeping the grouping that the parentheses gave it.
 */
package BrineVel;

/**
 * An expression in parentheses.
 */
public class ParenExpression extends Condition {
	private final Expression inner;

	public ParenExpression(Expression inner) {
		this.inner = inner;
	}

	public Expression getInner() {
		return inner;
	}
}
