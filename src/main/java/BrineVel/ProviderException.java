/*
 * Keeps the category and number taken from an ErrorInfo; the code string passed to the superclass
 * is the category's enum name, or empty when the category is null.
 */
package BrineVel;

/**
 * The coded error that the connector reports to the driver.
 */
public class ProviderException extends ErrorFactoryException
{
    private ErrorCategory category;
    private int number;

    /**
     * This constructor leaves the category null and the number 0.
     */
    public ProviderException(String code, String message)
    {
        super(code, message);
    }

    ProviderException(ErrorInfo info)
    {
        super(info.getCategory() == null ? "" : info.getCategory().name(), info.getMessage());
        this.category = info.getCategory();
        this.number = info.getNumber();
    }

    public ErrorCategory getCategory()
    {
        return category;
    }

    public int getNumber()
    {
        return number;
    }
}
