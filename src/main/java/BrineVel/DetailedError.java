/*
 * A ProviderException built from a message alone, with empty first argument.
 */
package BrineVel;

public class DetailedError extends ProviderException
{
    public DetailedError(String message)
    {
        super("", message);
    }
}
