/*
 * Joins two expressions with And or Or as one condition node. The three parts are fixed at
 * construction and are only read back through getters; none is checked for null.
 */
package BrineVel;

public class LogicalExpression extends Condition {
	private final Expression left;
	private final LogicalOperator operator;
	private final Expression right;

	public LogicalExpression(Expression left, LogicalOperator operator, Expression right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Expression getLeft() {
		return left;
	}

	public LogicalOperator getOperator() {
		return operator;
	}

	public Expression getRight() {
		return right;
	}
}
