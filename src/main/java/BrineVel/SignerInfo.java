package BrineVel;

/**
 * A CMS SignerInfo: version, signer identifier (DER), digest and signature algorithms, the signed
 * and unsigned attributes (DER, if present) and the signature.
 */
class SignerInfo
{
    public int version;
    public byte[] signerId;
    public NestedMessage digestAlgorithm = new NestedMessage();
    public byte[] signedAttributes;
    public NestedMessage signatureAlgorithm = new NestedMessage();
    public byte[] signature;
    public byte[] unsignedAttributes;

    public void readFrom(DerReader reader)
    {
        reader.enterSequence();
        version = reader.readInteger();
        // Kept as raw DER, because the signer identifier can take more than one form.
        signerId = reader.readElement();
        digestAlgorithm.readFrom(reader);
        // The optional [0] signed attributes and [1] unsigned attributes stay null when absent.
        if (reader.peekTag() == 0xA0)
        {
            signedAttributes = reader.readElement();
        }
        signatureAlgorithm.readFrom(reader);
        signature = reader.readBytes();
        if (reader.peekTag() == 0xA1)
        {
            unsignedAttributes = reader.readElement();
        }
        reader.exitSequence();
    }
}
