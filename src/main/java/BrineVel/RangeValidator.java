/*
 * Checks that a string value, or its length, falls within optional minimum and maximum bounds, and
 * returns a message naming the bounds when it does not. Values that are not strings always pass,
 * as do values whose type is unknown or not one of INTEGER, BIGINT, FLOAT and DOUBLE. In value
 * mode the string is first converted to the type named by info.dataType, and a failed conversion
 * is itself a validation error.
 */
package BrineVel;

import java.sql.Types;

public class RangeValidator implements Validator {

    private final Object minValue;
    private final Object maxValue;
    /**
     * When true, the string's length is checked as an INTEGER, so both bounds must then be Integer
     * values.
     */
    private boolean isLength;

    public RangeValidator(Object minValue, Object maxValue) {
        this(minValue, maxValue, false);
    }

    public RangeValidator(Object minValue, Object maxValue, boolean isLength) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.isLength = isLength;
    }

    @Override
    public ValidationResult validate(ValidationInfo info, Object value, ValueConverter converter) throws AppException {
        if (!(value instanceof String)) {
            // Don't know how to check anything but strings.
            return ValidationResult.all();
        }

        Object range = null;
        // -99 marks that no type was found; it stays set when dataType is empty in value mode.
        int rangeType = -99;

        if (isLength) {
            rangeType = Types.INTEGER;
            range = ((String) value).length();
        } else {
            String type = info.dataType;
            if (!StringHelper.isEmpty(type)) {
                rangeType = TypeCodes.fromTypeName(type);
                try {
                    range = converter.convert(value, rangeType, -1);

                } catch (Exception ex) {
                    return ValidationResult.of("Value '" + value + "' is not a valid number.");
                }
            }
        }

        if (range == null || rangeType == -99) {
            // Unknown type: nothing to check.
            return ValidationResult.all();
        }

        boolean isNumeric = false;
        switch (rangeType) {
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.DOUBLE:
                isNumeric = true;
                break;
        }

        if (!isNumeric) {
            return ValidationResult.all();
        }

        boolean error = false;
        switch (rangeType) {
            case Types.INTEGER:
                // Each bound is cast to the boxed type that matches rangeType, so a bound of
                // another type throws ClassCastException; a null bound is not checked.
                int i = (Integer) range;
                if (minValue != null && i < (Integer) minValue) {
                    error = true;
                }
                if (maxValue != null && i > (Integer) maxValue) {
                    error = true;
                }
                break;
            case Types.BIGINT:
                long l = (Long) range;
                if (minValue != null && l < (Long) minValue) {
                    error = true;
                }
                if (maxValue != null && l > (Long) maxValue) {
                    error = true;
                }
                break;
            case Types.FLOAT: {
                float f = (Float) range;
                if (minValue != null && f < (Float) minValue) {
                    error = true;
                }
                if (maxValue != null && f > (Float) maxValue) {
                    error = true;
                }
                break;
            }
            // Only DOUBLE reaches this branch, since every other type returned earlier.
            default: {
                // Just treat as doubles.
                double d = (Double) range;
                if (minValue != null && d < (Double) minValue) {
                    error = true;
                }
                if (maxValue != null && d > (Double) maxValue) {
                    error = true;
                }
            }
        }
        if (error) {
            return ValidationResult.of(buildMessage(value));
        }
        return ValidationResult.all();
    }

    private String buildMessage(Object value) {
        String msg = isLength ? "Length of value '" + value + "'" : "Value '" + value + "'";
        if (minValue != null && maxValue != null) {
            // Example: in length mode with bounds 2 and 5, the value abcdef has length 6 and
            // yields Length of value 'abcdef' must be between 2 and 5 characters. With equal
            // bounds the wording becomes must be exactly.
            if (minValue.equals(maxValue)) {
                msg += isLength ? " must be exactly " + minValue + " characters." : " must be exactly " + minValue + ".";
            } else {
                msg += isLength ? " must be between " + minValue + " and " + maxValue + " characters." : " is out of range [" + minValue + ", " + maxValue + "].";
            }
        } else if (minValue != null) {
            msg += isLength ? " must not be less than " + minValue + " characters." : " must not be less than " + minValue + ".";
        } else if (maxValue != null) {
            msg += isLength ? " must not exceed " + maxValue + " characters." : " must not be greater than " + maxValue + ".";
        } else {
            msg += isLength ? " has an invalid length." : " is invalid.";
        }

        return msg;
    }
}
