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

	public static ValueFactory nullValue() {
		return new ValueFactory(null, null);
	}

	/** The value as an int, or the default when it is none. */
	public int asInt(int defaultValue) {
		try {
			return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
