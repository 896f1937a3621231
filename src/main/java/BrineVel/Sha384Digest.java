package BrineVel;

public class Sha384Digest extends NamedHashAlgorithm
{
    public Sha384Digest() throws DigestException
    {
        this(null);
    }
    
    public Sha384Digest(byte[] message) throws DigestException
    {
        super("SHA384", message);
    }
}
