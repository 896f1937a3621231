package BrineVel;

import java.math.BigInteger;
import java.util.Stack;

/**
 * Writes DER elements in order; open constructed elements are kept on a stack.
 */
class DerWriter
{
    /**
     * The bottom buffer is the finished output. Each open element adds one buffer here and one tag
     * in tags, so the two stacks stay in step.
     */
    private final Stack<DerOutputBuffer> buffers = new Stack<DerOutputBuffer>();
    private final Stack<Integer> tags = new Stack<Integer>();

    public DerWriter()
    {
        buffers.push(new DerOutputBuffer());
    }

    public void beginTag(int tag)
    {
        tags.push(tag);
        buffers.push(new DerOutputBuffer());
    }

    public void beginSequence()
    {
        beginTag(0x30);
    }

    /**
     * Closes the innermost open element whatever its tag, not only a SEQUENCE. With nothing open,
     * tags.pop throws EmptyStackException.
     */
    public void endSequence()
    {
        DerOutputBuffer content = buffers.pop();
        content.wrapWithTag(tags.pop());
        // The closed element goes into the enclosing buffer. Once every begin has been matched by
        // an end, that is the base buffer.
        writeElement(content.toByteArray());
    }

    public void writeElement(byte[] encoded)
    {
        buffers.peek().write(encoded);
    }

    public void writeTaggedBytes(int tag, byte[] content)
    {
        beginTag(tag);
        writeElement(content);
        endSequence();
    }

    public void writeInteger(int value)
    {
        // BigInteger gives minimal two's-complement bytes, as a DER INTEGER needs: 128 becomes 00
        // 80 and -1 becomes FF.
        writeTaggedBytes(2, BigInteger.valueOf(value).toByteArray());
    }

    public void writeObjectIdentifier(String oid)
    {
        String[] parts = oid.split("\\.");
        DerOutputBuffer content = new DerOutputBuffer();
        for (int i = 1; i < parts.length; i++)
        {
            // The first two arcs share one value, 40 * first + second. So 1.2.840 gives 42, then
            // 840.
            long value = Long.parseLong(parts[i]) + (i == 1 ? 40 * Long.parseLong(parts[0]) : 0);
            int shift = 0;
            // Finds the highest non-zero 7-bit group. 840 needs two groups, so shift ends at 7.
            while ((value >> (shift + 7)) != 0)
            {
                shift += 7;
            }
            for (; shift >= 0; shift -= 7)
            {
                // Base 128, high group first, with bit 8 set on every byte but the last: 840
                // becomes 86 48.
                content.write((int)((value >> shift) & 0x7F) | (shift > 0 ? 0x80 : 0));
            }
        }
        writeTaggedBytes(6, content.toByteArray());
    }

    public byte[] toByteArray()
    {
        // Reads only the base buffer, so elements still open are left out.
        return buffers.firstElement().toByteArray();
    }

    public void writeString(String value)
    {
        // Always written as a UTF8String, tag 0x0C.
        writeTaggedBytes(0x0C, value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
