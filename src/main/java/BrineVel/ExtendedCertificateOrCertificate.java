package BrineVel;

/**
 * PKCS#6 ExtendedCertificateOrCertificate: a Certificate or a [0] ExtendedCertificate, kept as its DER bytes.
 */
class ExtendedCertificateOrCertificate extends AsnElement
{
    public byte[] encoded = SharedConstants.EMPTY_BYTES;

    @Override
    public void decode(DerReader reader)
    {
        encoded = reader.readElement();
    }

    @Override
    public void encode(DerOutputBuffer obuf)
    {
        obuf.write(encoded);
    }
}
