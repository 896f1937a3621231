package BrineVel;

/**
 * Something a FROM item reads rows from.
 */
public interface TableSource {
	String getName();

	/** The columns read from it. */
	ExpressionList<Expression2> getExpressions();
}
