/*
 * Wraps one ValueFactory as an expression; evaluate returns that same object.
 */
package BrineVel;

/**
 * A literal or a variable such as @@version.
 */
public class ValueExpression extends Expression {
	private final ValueFactory value;

	public ValueExpression(ValueFactory value) {
		this.value = value;
	}

	public static Expression nullValue() {
		return new ValueExpression(ValueFactory.nullValue());
	}

	public ValueFactory getValue() {
		return value;
	}

	public String getText() {
		// String.valueOf prints a null value as "null".
		return String.valueOf(value.value);
	}

	@Override
	public ValueFactory evaluate() {
		return value;
	}
}
