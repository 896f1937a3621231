/*
 * An immutable error record made directly, through the shortcut constructor with HTTP category and
 * number 0, or through Builder, whose setters each return the builder so calls chain before build.
 */
package BrineVel;

/**
 * Category, number and message of a coded error.
 */
public class ErrorInfo
{
    private final ErrorCategory category;
    private final int number;
    private final String message;

    public ErrorInfo(ErrorCategory category, int number, String message)
    {
        this.category = category;
        this.number = number;
        this.message = message;
    }

    public ErrorCategory getCategory()
    {
        return category;
    }

    public int getNumber()
    {
        return number;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Mutable collector for ErrorInfo: a field never set stays null (category, message) or 0
     * (number) in the built record, and build may be called more than once.
     */
    public static class Builder
    {
        private ErrorCategory category;
        private int number;
        private String message;

        /**
         * Translates the template, then puts each token's text in place of {0}, {1} ...
         */
        public Builder message(MessageTranslator translator, String template, Object... tokens)
        {
            this.message = StringHelper.format(translator.translate(ResourceKeys.ERROR_MESSAGES, template), tokens);
            return this;
        }

        public Builder number(int number)
        {
            this.number = number;
            return this;
        }

        public Builder category(ErrorCategory category)
        {
            this.category = category;
            return this;
        }

        public ErrorInfo build()
        {
            return new ErrorInfo(category, number, message);
        }
    }

    public ErrorInfo(String message)
    {
        this(ErrorCategory.HTTP, 0, message);
    }
}
