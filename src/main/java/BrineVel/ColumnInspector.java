package BrineVel;

final class ColumnInspector {
	/** True for a column that reads a system variable such as @@version. */
	public boolean isVariable(AliasedExpression column) {
		// Only a ValueExpression can match; the prefix test is case-sensitive.
		return column.getExpression() instanceof ValueExpression && ((ValueExpression) column.getExpression()).getText().startsWith("@@");
	}
}
