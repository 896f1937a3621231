package BrineVel;

/**
 * A typed literal value; a null type is SQL NULL.
 */
public class ValueFactory {
	final ValueType type;
	final Object value;

	public ValueFactory(ValueType type, Object value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * Both type and value are null.
	 */
	public static ValueFactory nullValue() {
		return new ValueFactory(null, null);
	}

	/**
	 * A null value reaches the parser as the text "null".
	 */
	public int asInt(int defaultValue) {
		return StringHelper.parseInt(String.valueOf(value), defaultValue);
	}
}
