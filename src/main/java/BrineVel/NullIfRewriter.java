/*
 * Replaces a two-argument NULLIF call with an equivalent CASE call built from the same argument
 * expressions, keeping the alias when there is one.
 */
package BrineVel;

/**
 * Rewrites NULLIF(a, b) as: CASE WHEN a IS NULL AND b IS NULL THEN NULL
 * WHEN a IS NULL OR b IS NULL THEN a WHEN a != b THEN a ELSE NULL END
 */
final class NullIfRewriter implements ExpressionRewriter
{
	@Override
	public Expression rewrite(AliasedExpression functionCall) throws Exception
	{
		if(!StringHelper.equalsIgnoreCase("NULLIF", functionCall.getName()))
			return functionCall;

		// This relies on matches having returned true: the cast and the reads of parameters 0 and
		// 1 assume a FunctionCall with two arguments.
		FunctionCall fc = (FunctionCall) functionCall;

		ExpressionList newParams = new ExpressionList<>();
		// The CASE parameter list is a null first entry, then three condition/result pairs, then
		// the ELSE value, eight entries in all.
		newParams.add(null);
		newParams.add(new LogicalExpression(new ComparisonExpression(
						fc.getParameters().get(0),
						ComparisonOperator.IS,
						new ValueExpression(ValueFactory.nullValue())),
				LogicalOperator.And,
				new ComparisonExpression(fc.getParameters().get(1),
						ComparisonOperator.IS,
						new ValueExpression(ValueFactory.nullValue()))));

		newParams.add(new ValueExpression(ValueFactory.nullValue()));
		newParams.add(new LogicalExpression(
				new ComparisonExpression(fc.getParameters().get(0),
						ComparisonOperator.IS, new ValueExpression(ValueFactory.nullValue())),
				LogicalOperator.Or,
				new ComparisonExpression(fc.getParameters().get(1),
						ComparisonOperator.IS,
						new ValueExpression(ValueFactory.nullValue()))

		));

		newParams.add(fc.getParameters().get(0));
		newParams.add(new ComparisonExpression(fc.getParameters().get(0),
				ComparisonOperator.NOT_EQUAL,fc.getParameters().get(1)));

		newParams.add(fc.getParameters().get(0));
		// This is the ELSE NULL. Example: NULLIF(5, 5) fails all three conditions and ends here,
		// while NULLIF(5, NULL) matches the second condition and yields 5.
		newParams.add(new ValueExpression(ValueFactory.nullValue()));
		if(functionCall.hasAlias())
			return new FunctionCall("CASE", fc.getAlias(), newParams);
		else
			return new FunctionCall("CASE", newParams);
	}

	@Override
	public boolean matches(AliasedExpression functionCall)
	{
		if(!(functionCall instanceof FunctionCall))
			return false;

		FunctionCall fc = (FunctionCall) functionCall;
		return StringHelper.equalsIgnoreCase("NULLIF", fc.getName()) && 2 == fc.getParameters().size();
	}

}
