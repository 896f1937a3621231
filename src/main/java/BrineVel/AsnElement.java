package BrineVel;

/**
 * An ASN.1 element that decodes from a DerReader and encodes into a DerOutputBuffer.
 */
abstract class AsnElement
{
    public abstract void decode(DerReader reader);

    public abstract void encode(DerOutputBuffer obuf) throws ProtocolException;
}
