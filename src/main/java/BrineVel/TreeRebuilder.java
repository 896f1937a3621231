package BrineVel;

import java.util.Arrays;
import java.util.List;

/**
 * Rebuilding helpers for the syntax tree.
 */
final class TreeRebuilder {
	/**
	 * Top-down rewrite: a node the rule matches is replaced by its rewrite; otherwise its
	 * children are rewritten and the node is rebuilt only if one of them changed.
	 */
	static Expression rewrite(Expression node, Expression context, RewriteRule rule) {
		// A missing child stays missing, so optional parts such as an escape rewrite to null.
		if (node == null) {
			return null;
		}
		// The result of the rewrite is returned as it is and is not visited again.
		if (rule.matches(node, context)) {
			return rule.rewrite(node, context);
		}
		if (node instanceof FunctionCall) {
			FunctionCall call = (FunctionCall) node;
			ExpressionList<Expression> args = rewrite(call.getParameters(), context, rule);
			// The call is rebuilt only when the rewritten argument list does not equal the
			// original one.
			return args.equals(call.getParameters()) ? node : call.copy(call.getAlias(), args);
		}
		if (node instanceof CompositeExpression) {
			List<Expression> items = Arrays.asList(((CompositeExpression) node).getItems());
			ExpressionList<Expression> rewritten = rewrite(items, context, rule);
			return rewritten.equals(items) ? node : new CompositeExpression(rewritten.toArray(new Expression[0]));
		}
		if (node instanceof ComparisonExpression) {
			ComparisonExpression c = (ComparisonExpression) node;
			Expression left = rewrite(c.getLeft(), context, rule);
			Expression right = rewrite(c.getRight(), context, rule);
			// Children are compared by identity, so a rule that returns an equal but new node
			// still forces a rebuild.
			return left == c.getLeft() && right == c.getRight() ? node : new ComparisonExpression(left, c.getOperator(), right);
		}
		if (node instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) node;
			Expression left = rewrite(l.getLeft(), context, rule);
			Expression right = rewrite(l.getRight(), context, rule);
			return left == l.getLeft() && right == l.getRight() ? node : new LogicalExpression(left, l.getOperator(), right);
		}
		if (node instanceof RangeCriteria) {
			RangeCriteria r = (RangeCriteria) node;
			Expression left = rewrite(r.getLeft(), context, rule);
			Expression right = rewrite(r.getRight(), context, rule);
			Expression escape = rewrite(r.getEscape(), context, rule);
			return left == r.getLeft() && right == r.getRight() && escape == r.getEscape() ? node : new RangeCriteria(left, r.getOperator(), r.getModifier(), right, escape);
		}
		if (node instanceof BetweenExpression) {
			BetweenExpression b = (BetweenExpression) node;
			Expression left = rewrite(b.getLeft(), context, rule);
			Expression right = rewrite(b.getRight(), context, rule);
			return left == b.getLeft() && right == b.getRight() ? node : new BetweenExpression(b.getKind(), b.getAlias(), left, right, b.getOperator());
		}
		if (node instanceof UnaryCriteria) {
			Expression operand = rewrite(((UnaryCriteria) node).getOperand(), context, rule);
			return operand == ((UnaryCriteria) node).getOperand() ? node : new UnaryCriteria(operand);
		}
		if (node instanceof ParenExpression) {
			Expression inner = rewrite(((ParenExpression) node).getInner(), context, rule);
			return inner == ((ParenExpression) node).getInner() ? node : new ParenExpression(inner);
		}
		// Any other node type is returned without visiting its children.
		return node;
	}

	private static ExpressionList<Expression> rewrite(List<Expression> items, Expression context, RewriteRule rule) {
		ExpressionList<Expression> rewritten = new ExpressionList<Expression>();
		for (Expression item : items) {
			rewritten.add(rewrite(item, context, rule));
		}
		return rewritten;
	}

	/** A copy of the join chain from root with the join old replaced by replacement. */
	static SchemaContext replaceJoin(SchemaContext root, JoinClause old, JoinClause replacement) {
		// A root without a join is returned as it is, not copied.
		JoinClause join = root.getJoin();
		if (join == null) {
			return root;
		}
		// Every join before old is copied with its table rebuilt. If old is not in the chain, the
		// whole chain is still copied.
		if (join != old) {
			join = new JoinClause(join.getType(), replaceJoin(join.getTable(), old, replacement), join.getOnCondition(), join.getUsingColumns(), join.getModifier());
		}
		return root.copy().join(join == old ? replacement : join).build();
	}

	/** left joined to right. */
	static SchemaContext createJoin(SchemaContext left, SchemaContext right, JoinType type, String modifier, ExpressionList<Expression> using, Condition on) {
		return left.copy().join(new JoinClause(type, right, on, using, modifier)).build();
	}
}
