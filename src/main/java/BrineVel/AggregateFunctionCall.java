/*
 * A function call that also carries a qualifier string; copy passes it on with the name, options
 * and modifier, so copies keep it.
 */
package BrineVel;

public class AggregateFunctionCall extends FunctionCall {
	private final String qualifier;

	public AggregateFunctionCall(String name, String alias, ExpressionList<Expression> parameters, String options, String modifier, String qualifier) {
		super(name, alias, parameters, options, modifier);
		this.qualifier = qualifier;
	}

	public String getQualifier() {
		return qualifier;
	}

	@Override
	public FunctionCall copy(String alias, ExpressionList<Expression> parameters) {
		return new AggregateFunctionCall(getName(), alias, parameters, getOptions(), getModifier(), qualifier);
	}
}
