package BrineVel;

public class ParamUtils {
	/** The number of connection properties set. */
	public static int count(ConnectionProperties properties) {
		return properties.getFieldNames().size();
	}
}
