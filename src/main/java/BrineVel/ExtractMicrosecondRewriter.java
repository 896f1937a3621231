/*
 * Turns a one-argument MICROSECOND call into EXTRACT with a MICROSECOND unit literal as its first
 * argument, keeping any alias. The result then goes through ExtractFunctionRewriter for further
 * rewriting.
 */
package BrineVel;

final class ExtractMicrosecondRewriter implements ExpressionRewriter {
	/**
	 * One shared unit literal is placed in every rebuilt argument list.
	 */
	private static final ValueExpression MICROSECOND_UNIT = new ValueExpression(new ValueFactory(ValueType.STRING, "MICROSECOND"));
	private static final ExtractFunctionRewriter rewriter = new ExtractFunctionRewriter();

	// rewrites MICROSECOND(x) as EXTRACT(MICROSECOND, x)
	@Override
	public Expression rewrite(AliasedExpression expression) throws Exception {
		final FunctionCall function = (FunctionCall) expression;
		FunctionCall extractFn = null;
		final ExpressionList arguments = new ExpressionList();

		// 1) build parameter list for extract function
		arguments.add(MICROSECOND_UNIT);
		// The call's single argument, which matches requires, follows the unit.
		arguments.add(function.getParameters().get(0));
		// 2) build EXTRACT function
		if (function.hasAlias()) {
			extractFn = new FunctionCall("EXTRACT", function.getAlias(), arguments);
		} else {
			extractFn = new FunctionCall("EXTRACT", arguments);
		}

		// Further rewriting of the new EXTRACT call is left to ExtractFunctionRewriter.
		return rewriter.rewrite(extractFn);
	}

	// matches MICROSECOND with a single argument
	@Override
	public boolean matches(AliasedExpression expression) {
		return (expression instanceof FunctionCall && StringHelper.equalsIgnoreCase("MICROSECOND", expression.getName()) && ((FunctionCall) expression).getParameters().size() == 1);
	}
}
