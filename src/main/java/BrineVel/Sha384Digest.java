/*
 * Provides the SHA384 hash through NamedHashAlgorithm; the no-argument form passes a null key.
 */
package BrineVel;

public class Sha384Digest extends NamedHashAlgorithm
{
    public Sha384Digest() throws DigestException
    {
        this(null);
    }
    
    public Sha384Digest(byte[] key) throws DigestException
    {
        super("SHA384", key);
    }
}
