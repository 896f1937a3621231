/*
 * An AppException built from a source and a message, both passed unchanged to the superclass.
 */
package BrineVel;

public class ErrorFactoryException extends AppException
{
    public ErrorFactoryException(String source, String message)
    {
        super(source, message);
    }
}
