package BrineVel;

import java.util.Arrays;

/**
 * One DER element kept as its encoded bytes.
 */
class DerValue extends AsnElement
{
    /**
     * Defaults to the shared empty array rather than null until decode runs.
     */
    public byte[] encoded = SharedConstants.EMPTY_BYTES;

    @Override
    public void decode(DerReader reader)
    {
        // Keeps the whole element, tag and length included, not just its content.
        encoded = reader.readElement();
    }

    @Override
    public void encode(DerOutputBuffer obuf)
    {
        obuf.write(encoded);
    }

    public void writeTo(DerWriter writer)
    {
        writer.writeElement(encoded);
    }

    @Override
    public boolean equals(Object other)
    {
        // Equal when the encoded bytes match exactly: same tag, same length and same content.
        return other instanceof DerValue && Arrays.equals(encoded, ((DerValue)other).encoded);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(encoded);
    }
}
