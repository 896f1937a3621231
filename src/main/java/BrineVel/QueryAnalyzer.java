package BrineVel;

/**
 * Rejects ORDER BY items that are string literals, which cannot be sorted on.
 */
final class QueryAnalyzer {
	void analyze(OperationMetadata metadata) throws Exception {
		if (metadata.getStatement() instanceof SelectStatement) {
			for (OrderItem item : ((SelectStatement) metadata.getStatement()).getOrderBy()) {
				if (item.getExpression() instanceof ValueExpression && ((ValueExpression) item.getExpression()).getValue().type == ValueType.STRING) {
					throw ErrorFactory.sqlError("Cannot ORDER BY the string expression '{0}'.", ((ValueExpression) item.getExpression()).getText());
				}
			}
		}
	}
}
