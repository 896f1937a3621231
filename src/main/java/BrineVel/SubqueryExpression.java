/*
 * An expression that holds a nested query, exposed through getQuery.
 */
package BrineVel;

public class SubqueryExpression extends Expression {
	private final QueryExpression query;

	public SubqueryExpression(QueryExpression query) {
		this.query = query;
	}

	public QueryExpression getQuery() {
		return query;
	}
}
