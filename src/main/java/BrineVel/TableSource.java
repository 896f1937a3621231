package BrineVel;

/**
 * Something a FROM item reads rows from.
 */
public interface TableSource {
	/**
	 * The name the source is known by; for a Session this is its table name.
	 */
	String getName();

	/** The columns read from it, when it lists them. */
	default ExpressionList<AliasedExpression> getExpressions() {
		return new ExpressionList<AliasedExpression>();
	}
}
