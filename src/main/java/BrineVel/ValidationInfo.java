package BrineVel;

/**
 * What is declared for a property: its type, default and allowed values.
 */
public class ValidationInfo {
	/**
	 * Each field is public and may be null when nothing is declared.
	 */
	public String dataType;
	public String defaultValue;
	public String allowedValues;
}
