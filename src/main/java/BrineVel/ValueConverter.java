package BrineVel;

/**
 * Converts text to the Java type of a java.sql.Types code.
 */
public class ValueConverter {
	public Object convert(Object value, int typeCode, int scale) {
		String text = String.valueOf(value).trim();
		switch (typeCode) {
			case 4:
				return Integer.valueOf(text);
			case -5:
				return Long.valueOf(text);
			case 6:
				return Float.valueOf(text);
			case 8:
				return Double.valueOf(text);
			default:
				return value;
		}
	}
}
