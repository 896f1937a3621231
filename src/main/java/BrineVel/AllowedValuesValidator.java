/*
 * Checks a string value against the comma-separated allowed values in the validation info, and
 * accepts the configured default value even when it is not in that list. Non-string values,
 * including null, always pass. One shared instance is exposed, both as INSTANCE and through
 * getInstance.
 */
package BrineVel;

public class AllowedValuesValidator implements Validator {
    public static final AllowedValuesValidator INSTANCE = new AllowedValuesValidator();

    private AllowedValuesValidator() {
    }

    public static AllowedValuesValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public ValidationResult validate(ValidationInfo info, Object value, ValueConverter converter) throws ConnectorException {
        if (value instanceof String) {
            // The default is compared without regard to case, so it passes before the allowed list
            // is consulted.
            if (StringHelper.equalsIgnoreCase((String)value, info.defaultValue)) {
                return ValidationResult.all();
            }

            // For example, allowedValues "A,B" and value "C" fail with a message that lists "A,B".
            if (!StringHelper.contains(StringHelper.split(info.allowedValues, ","), (String)value, true)) {
                return ValidationResult.of("The value '" + value + "' is not allowed. Possible values are: '" + info.allowedValues + "'");
            }
        }

        return ValidationResult.all();
    }
}
