/*
 * Fixed texts for option validation: one when a name is missing, one when neither name nor long
 * name is given.
 */
package BrineVel;

public class ErrorMessages
{
    public static final String NAME_REQUIRED = "Option name is required.";
    public static final String NAME_OR_LONG_NAME_REQUIRED = "Option name or long name is required.";
}
