/*
 * Renames a two-argument POSITION call to LOCATE, keeping its parameters in order and its alias.
 */
package BrineVel;

/**
 * Converts position(a, b) to locate(a, b)
 */
final class PositionToLocateRewriter implements ExpressionRewriter
{
	@Override
	public Expression rewrite(AliasedExpression functionCall) throws Exception
	{
		if(!StringHelper.equalsIgnoreCase("POSITION", functionCall.getName()))
			return functionCall;

		FunctionCall fc = (FunctionCall) functionCall;

		// Example: POSITION(x, y) AS p becomes LOCATE(x, y) AS p.
		if(functionCall.hasAlias())
			return new FunctionCall("LOCATE", fc.getAlias(), fc.getParameters());
		else
			return new FunctionCall("LOCATE", fc.getParameters());
	}

	@Override
	public boolean matches(AliasedExpression functionCall)
	{
		if(!(functionCall instanceof FunctionCall))
			return false;

		FunctionCall fc = (FunctionCall) functionCall;
		return StringHelper.equalsIgnoreCase("POSITION", fc.getName()) && 2 == fc.getParameters().size();
	}

}
