package BrineVel;

/**
 * Checks a property value.
 */
public interface Validator {
	/**
	 * The converter is passed in so typed values can be compared.
	 */
	ValidationResult validate(ValidationInfo info, Object value, ValueConverter converter);
}
