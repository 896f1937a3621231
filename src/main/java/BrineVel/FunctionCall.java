package BrineVel;

public class FunctionCall extends AliasedExpression {
	private final String name;
	private final ExpressionList<Expression> parameters;
	private final String options;
	private final String modifier;

	public FunctionCall(String name, ExpressionList<Expression> parameters) {
		this(name, null, parameters);
	}

	public FunctionCall(String name, String alias, ExpressionList<Expression> parameters) {
		this(name, alias, parameters, null, null);
	}

	/**
	 * options and modifier may be null; the shorter constructors pass null for both.
	 */
	public FunctionCall(String name, String alias, ExpressionList<Expression> parameters, String options, String modifier) {
		super(alias);
		this.name = name;
		// The list is stored as given, not copied, so later changes to it show through
		// getParameters and copies.
		this.parameters = parameters;
		this.options = options;
		this.modifier = modifier;
	}

	@Override
	public String getName() {
		return name;
	}

	public ExpressionList<Expression> getParameters() {
		return parameters;
	}

	public String getOptions() {
		return options;
	}

	public String getModifier() {
		return modifier;
	}

	/** A copy with another alias and parameters, keeping the kind of call and its options. */
	public FunctionCall copy(String alias, ExpressionList<Expression> parameters) {
		return new FunctionCall(name, alias, parameters, options, modifier);
	}
}
