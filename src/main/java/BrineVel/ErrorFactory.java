/*
 * Builds ProviderException objects from a message template and tokens, each tagged with a category
 * and a number. It also acts as a MessageTranslator: the shared DEFAULT instance is handed to
 * every message builder. translate replaces error-message text with an entry from its table when
 * one exists.
 */
package BrineVel;

import java.util.Hashtable;

public class ErrorFactory implements MessageTranslator
{
    /**
     * Shared instance used to translate error messages.
     */
    public static ErrorFactory DEFAULT = new ErrorFactory();
    /**
     * Maps message text to replacement text, and translate consults it only for the error-messages
     * prefix.
     */
    private Hashtable<String, String> messages;

    /**
     * Create a ErrorFactory.
     */
    public ErrorFactory()
    {
        messages = new Hashtable<String,String>();
    }

    @Override
    public String translate(String prefix, String text)
    {
        String newMessage = text;
        // prefix must not be null. For any other prefix, or when there is no entry or the entry is
        // empty, the text comes back unchanged.
        if (prefix.equals(ResourceKeys.ERROR_MESSAGES))
        {
            String extraMessage = messages.get(text);
            if (!StringHelper.isNullOrEmpty(extraMessage))
            {
                newMessage = extraMessage;
            }
        }
        return newMessage;
    }

    /**
     * Create a exception object with a specified original cause.
     *
     * @param cause The original cause of the error.
     * @param messageTemplate A message template used to create the error with optional tokens.
     * @param tokens Values for the tokens in the template.
     * @return exception.
     */
    public static ProviderException buildException(Exception cause, String messageTemplate, Object... tokens)
    {
        // The cause is wrapped around a new error that has number 0 and the DATA_SOURCE category.
        return ProviderErrors.wrap(cause, newMessageBuilder(messageTemplate, tokens).number(0).category(ErrorCategory.DATA_SOURCE).build());
    }

    public static ProviderException dataSourceError(String messageTemplate, Object... tokens)
    {
        return buildCodedError(ErrorCategory.DATA_SOURCE, 0, messageTemplate, tokens);
    }

    public static ProviderException dataSourceWarning(String messageTemplate, Object... tokens)
    {
        // Each of these helpers only fixes a category and a number and passes the template and
        // tokens on unchanged.
        return buildCodedError(ErrorCategory.DATA_SOURCE, 327683, messageTemplate, tokens);
    }

    public static ProviderException sqlError(String messageTemplate, Object... tokens)
    {
        return buildCodedError(ErrorCategory.SQL, 0, messageTemplate, tokens);
    }

    public static ProviderException sqlFailure(String messageTemplate, Object... tokens)
    {
        return buildCodedError(ErrorCategory.SQL, 393218, messageTemplate, tokens);
    }

    public static ProviderException sqlWarning(String messageTemplate, Object... tokens)
    {
        return buildCodedError(ErrorCategory.SQL, 393219, messageTemplate, tokens);
    }

    public static ProviderException sqlNotice(String messageTemplate, Object... tokens)
    {
        return buildCodedError(ErrorCategory.SQL, 393220, messageTemplate, tokens);
    }

    public static ProviderException create(ErrorCategory code, String messageTemplate, Object... tokens)
    {
        return buildCodedError(code, 0, messageTemplate, tokens);
    }

    /**
     * The cause's own message is used as the template, with no tokens.
     */
    public static ProviderException wrap(Exception cause)
    {
        return buildException(cause, StringHelper.getMessage(cause));
    }

    private static ErrorInfo.Builder newMessageBuilder(String messageTemplate, Object... tokens)
    {
        // DEFAULT is passed to the builder as the translator along with the template and tokens.
        return new ErrorInfo.Builder().message(DEFAULT, messageTemplate, tokens);
    }

    private static ProviderException buildCodedError(ErrorCategory code, int severity, String messageTemplate, Object... tokens)
    {
        // The value given as severity is stored as the error's number. Most helpers pass 0, and
        // the warning, failure and notice helpers pass fixed nonzero values.
        return ProviderErrors.create(newMessageBuilder(messageTemplate, tokens).number(severity).category(code).build());
    }

}
