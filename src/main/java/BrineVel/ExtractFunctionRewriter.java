package BrineVel;

import java.util.Arrays;

/**
 * Checks the unit of EXTRACT('unit', x) and writes it in upper case.
 */
final class ExtractFunctionRewriter implements ExpressionRewriter {
	/**
	 * Units are compared after upper-casing, so the case of the input does not matter.
	 */
	private static final String[] UNITS = {"MICROSECOND", "SECOND", "MINUTE", "HOUR", "DAY", "WEEK", "MONTH", "QUARTER", "YEAR"};

	@Override
	public boolean matches(AliasedExpression expression) {
		// Only a two-argument EXTRACT whose first argument is a literal matches.
		return expression instanceof FunctionCall && StringHelper.equalsIgnoreCase("EXTRACT", expression.getName())
				&& ((FunctionCall) expression).getParameters().size() == 2 && ((FunctionCall) expression).getParameters().get(0) instanceof ValueExpression;
	}

	@Override
	public Expression rewrite(AliasedExpression expression) throws Exception {
		FunctionCall call = (FunctionCall) expression;
		String unit = ((ValueExpression) call.getParameters().get(0)).getText().toUpperCase();
		if (!Arrays.asList(UNITS).contains(unit)) {
			// An unknown unit fails the whole rewrite rather than passing through.
			throw new QueryException("EXTRACT does not support the unit " + unit + ".");
		}
		ExpressionList<Expression> args = new ExpressionList<Expression>();
		args.add(new ValueExpression(new ValueFactory(ValueType.STRING, unit)));
		args.add(call.getParameters().get(1));
		// The alias and second argument are kept; only the unit becomes an upper-case string
		// literal, so 'day' becomes DAY.
		return new FunctionCall("EXTRACT", call.getAlias(), args);
	}
}
