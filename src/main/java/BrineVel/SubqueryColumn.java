/*
 * A named result column whose expression is a subquery.
 */
package BrineVel;

public class SubqueryColumn extends Column {
	public SubqueryColumn(String alias, SubqueryExpression expression) {
		super(alias, expression);
	}
}
