package BrineVel;

/**
 * An error of a cryptographic algorithm.
 */
public class CryptoException extends TransformException
{
    public CryptoException(String message)
    {
        super(message);
    }
}
