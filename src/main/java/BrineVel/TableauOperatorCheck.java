package BrineVel;

/**
 * Rejects comparisons whose operator the parser could not map (CUSTOM), as Tableau sends some.
 */
final class TableauOperatorCheck implements RewriteRule {
	void check(OperationMetadata metadata) throws Exception {
		if (metadata.getStatement() instanceof SelectStatement) {
			SelectStatement select = (SelectStatement) metadata.getStatement();
			// Used only as a check. The first CUSTOM comparison throws, and the rewritten trees
			// are discarded. A null WHERE or HAVING passes.
			TreeRebuilder.rewrite(select.getWhere(), null, this);
			TreeRebuilder.rewrite(select.getHaving(), null, this);
		}
	}

	@Override
	public boolean matches(Expression expression, Expression context) {
		return expression instanceof ComparisonExpression && ((ComparisonExpression) expression).getOperator() == ComparisonOperator.CUSTOM;
	}

	@Override
	public Expression rewrite(Expression expression, Expression context) {
		throw ErrorFactory.sqlError("The operator of this comparison is not supported.");
	}
}
