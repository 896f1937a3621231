package BrineVel;

/**
 * A filter the API cannot apply, left for the engine to evaluate.
 */
public class PendingClause {
	final Expression expression;
	final ClauseType type;

	public PendingClause(Expression expression, ClauseType type) {
		this.expression = expression;
		this.type = type;
	}
}
