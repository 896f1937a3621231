package BrineVel;

public enum ValueType {
	/**
	 * STRING is the only type defined.
	 */
	STRING
}
