/*
 * An immutable condition that compares a left and a right expression with a ComparisonOperator;
 * for IN, the right side can be a CompositeExpression of values.
 */
package BrineVel;

public class ComparisonExpression extends Condition {
	private final Expression left;
	private final ComparisonOperator operator;
	private final Expression right;

	public ComparisonExpression(Expression left, ComparisonOperator operator, Expression right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Expression getLeft() {
		return left;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public Expression getRight() {
		return right;
	}
}
