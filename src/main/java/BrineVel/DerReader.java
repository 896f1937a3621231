/*
 * Reads DER with one cursor and a stack of end offsets: enterTag, enterSequence and beginSet push
 * where the entered element ends, and exitSequence pops that end and moves the cursor there. Reads
 * are checked against the innermost end, else the end of the array, and throw ProtocolException on
 * a wrong tag or an oversize length. Each enter must be matched by exitSequence.
 */
package BrineVel;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Stack;

/**
 * Reads DER elements in order; entered elements are kept on a stack.
 */
class DerReader
{
    private final byte[] data;
    private int pos = 0;
    private final Stack<Integer> ends = new Stack<Integer>();

    public DerReader(byte[] data)
    {
        this.data = data;
    }

    private int limit()
    {
        return ends.isEmpty() ? data.length : ends.peek();
    }

    public boolean hasMore()
    {
        return pos < limit();
    }

    public int peekTag()
    {
        return hasMore() ? data[pos] & 0xFF : -1;
    }

    private int readHeader(int expectedTag)
    {
        if (!hasMore() || (expectedTag >= 0 && peekTag() != expectedTag))
        {
            throw new ProtocolException(446, "Expected DER tag " + expectedTag + " but found " + peekTag());
        }
        pos++;
        int length = data[pos++] & 0xFF;
        // Long form: the low seven bits count the big-endian length bytes that follow, so 0x82
        // 0x01 0x00 gives 256.
        if (length > 0x80)
        {
            int count = length & 0x7F;
            length = 0;
            while (count-- > 0)
            {
                length = (length << 8) | (data[pos++] & 0xFF);
            }
        }
        // Four length bytes can overflow int to a negative value; both that and content running
        // past the enclosing end are rejected.
        if (length < 0 || length > limit() - pos)
        {
            throw new ProtocolException(446, "DER length out of range: " + length);
        }
        return length;
    }

    public void enterTag(int tag)
    {
        int length = readHeader(tag);
        ends.push(pos + length);
    }

    public void enterSequence()
    {
        enterTag(0x30);
    }

    public void exitSequence()
    {
        // Unread children are skipped; an unmatched call throws EmptyStackException.
        pos = ends.pop();
    }

    public byte[] readBytes()
    {
        int length = readHeader(-1);
        pos += length;
        // Returns the content only, without the tag and length bytes.
        return Arrays.copyOfRange(data, pos - length, pos);
    }

    public byte[] readElement()
    {
        int start = pos;
        int length = readHeader(-1);
        pos += length;
        return Arrays.copyOfRange(data, start, pos);
    }

    public int readInteger()
    {
        // The content is big-endian two's complement; intValue keeps only the low 32 bits.
        return new BigInteger(readBytes()).intValue();
    }

    public boolean readBoolean()
    {
        return readBytes()[0] != 0;
    }

    public String readGeneralizedTime()
    {
        return new String(readBytes(), StandardCharsets.US_ASCII);
    }

    public String readObjectIdentifier()
    {
        StringBuilder oid = new StringBuilder();
        long value = 0;
        for (byte b : readBytes())
        {
            value = (value << 7) | (b & 0x7F);
            if ((b & 0x80) == 0)
            {
                if (oid.length() == 0)
                {
                    // The first subidentifier packs two arcs as 40*X+Y with X at most 2: 42 gives
                    // 1.2, and bytes 0x88 0x37 give 1079, so 2.999.
                    long first = Math.min(value / 40, 2);
                    oid.append(first).append('.').append(value - 40 * first);
                }
                else
                {
                    oid.append('.').append(value);
                }
                value = 0;
            }
        }
        return oid.toString();
    }

    public String readString()
    {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public void beginSet()
    {
        enterTag(0x31);
    }
}
