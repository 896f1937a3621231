package BrineVel;

import java.util.Arrays;

/**
 * One DER element kept as its encoded bytes.
 */
class DerValue
{
    public byte[] encoded = SharedConstants.EMPTY_BYTES;

    public void decode(DerReader reader)
    {
        encoded = reader.readElement();
    }

    public void writeTo(ProtoWriter writer)
    {
        writer.writeElement(encoded);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof DerValue && Arrays.equals(encoded, ((DerValue)other).encoded);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(encoded);
    }
}
