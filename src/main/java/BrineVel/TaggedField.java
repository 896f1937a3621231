package BrineVel;

import java.util.Arrays;

/**
 * A BER element decoded from a byte array; isDecoded is set once decoding is complete.
 */
class TaggedField
{
    protected int tag;
    protected int length;
    public boolean isDecoded = false;
    public byte[] content = SharedConstants.EMPTY_BYTES;

    public void encode(DerOutputBuffer out) throws CoreException
    {
        DerOutputBuffer temp = new DerOutputBuffer();
        temp.write(content);
        temp.wrapWithTag(tag);
        out.write(temp.toByteArray());
    }

    public int decode(byte[] input, int offset) throws CoreException
    {
        // A tag of 0 accepts any tag. At least a tag byte and a length byte must remain.
        if (offset + 2 > input.length || (tag != 0 && (input[offset] & 0xFF) != tag))
        {
            throw new CoreException(446, "Unexpected BER element at offset " + offset);
        }
        tag = input[offset++] & 0xFF;
        length = input[offset++] & 0xFF;
        // Long form: the bytes 0x82 0x01 0x00 give a length of 256, taken from the two bytes that
        // follow.
        if (length > 0x80)
        {
            int count = length & 0x7F;
            length = 0;
            while (count-- > 0)
            {
                length = (length << 8) | (input[offset++] & 0xFF);
            }
        }
        // Returns the offset just past the element.
        return parseContent(input, offset);
    }

    protected int parseContent(byte[] input, int offset) throws CoreException
    {
        if (length > input.length - offset)
        {
            throw new CoreException(446, "BER element longer than its input");
        }
        // The content is copied, so later changes to input do not affect it.
        content = Arrays.copyOfRange(input, offset, offset + length);
        return finishDecode(input, offset + length);
    }

    protected int finishDecode(byte[] input, int offset)
    {
        isDecoded = true;
        return offset;
    }
}
