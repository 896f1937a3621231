package BrineVel;

/**
 * A rule applied by ExpressionCache.rewrite to the nodes of an expression tree.
 */
public interface RewriteRule {
	boolean matches(Expression expression, Expression context);

	Expression rewrite(Expression expression, Expression context);
}
