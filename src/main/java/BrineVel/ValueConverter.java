package BrineVel;

import java.sql.Types;

/**
 * Converts text to the Java type of a java.sql.Types code.
 */
public class ValueConverter {
	/**
	 * Only the four numeric codes convert; any other code returns the value unchanged. A null
	 * value becomes the text "null" and fails to parse for those codes.
	 */
	public Object convert(Object value, int typeCode, int scale) {
		String text = String.valueOf(value).trim();
		switch (typeCode) {
			case Types.INTEGER:
				return Integer.valueOf(text);
			case Types.BIGINT:
				return Long.valueOf(text);
			case Types.FLOAT:
				return Float.valueOf(text);
			case Types.DOUBLE:
				return Double.valueOf(text);
			default:
				return value;
		}
	}
}
