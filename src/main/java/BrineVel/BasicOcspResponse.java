/*
 * Decodes a DER BasicOCSPResponse sequence from the reader into its fields, in sequence order.
 */
package BrineVel;

/**
 * BasicOCSPResponse: SEQUENCE { tbsResponseData, signatureAlgorithm, signature BIT STRING, [0] certs OPTIONAL }.
 */
class BasicOcspResponse
{
    public ResponseData tbsResponseData = new ResponseData();
    public NestedMessage signatureAlgorithm = new NestedMessage();
    public byte[] signature = SharedConstants.EMPTY_BYTES;
    public NestedMessage certificates = null;

    public void parse(DerReader reader)
    {
        reader.enterSequence();
        tbsResponseData.decode(reader);
        signatureAlgorithm.readFrom(reader);
        signature = reader.readBytes();
        // Certificates are read only when the next tag is the context-specific [0] tag; otherwise
        // the field stays null.
        if (reader.peekTag() == 0xA0)
        {
            certificates = new NestedMessage();
            certificates.readFrom(reader, 0xA0);
        }
        reader.exitSequence();
    }
}
