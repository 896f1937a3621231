package BrineVel;

public class Sha384Digest extends DigestBase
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
