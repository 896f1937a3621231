package BrineVel;

/**
 * A rule applied by TreeRebuilder.rewrite to the nodes of an expression tree.
 */
public interface RewriteRule {
	/**
	 * When this is true, rewrite replaces the whole node and the node's children are not visited.
	 */
	boolean matches(Expression expression, Expression context);

	Expression rewrite(Expression expression, Expression context);
}
