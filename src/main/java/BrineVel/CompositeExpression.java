package BrineVel;

/**
 * A list of expressions, such as the values of an IN list.
 */
public class CompositeExpression extends Expression {
	private final Expression[] items;

	public CompositeExpression(Expression... items) {
		this.items = items;
	}

	public Expression[] getItems() {
		return items;
	}
}
