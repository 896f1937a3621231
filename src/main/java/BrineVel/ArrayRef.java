package BrineVel;

public class ArrayRef extends AliasedExpression {
	private final ArrayAccess target;
	private final String options;

	public ArrayRef(String alias, ArrayAccess target, String options) {
		super(alias);
		this.target = target;
		this.options = options;
	}

	/**
	 * Returns the ArrayAccess passed in, typed as Expression.
	 */
	public Expression getTarget() {
		return target;
	}

	public String getOptions() {
		return options;
	}
}
