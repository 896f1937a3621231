package BrineVel;

import java.io.ByteArrayOutputStream;

/**
 * A DER output buffer: bytes written in order, then wrapped in a tag and length.
 */
class DerOutputBuffer extends ByteArrayOutputStream
{
    @Override
    public void write(byte[] data)
    {
        write(data, 0, data.length);
    }

    public void wrapWithTag(int tag)
    {
        byte[] content = toByteArray();
        reset();
        write(tag);
        int length = content.length;
        if (length < 128)
        {
            write(length);
        }
        else
        {
            int count = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            write(0x80 | count);
            for (int i = count - 1; i >= 0; i--)
            {
                write(length >> (8 * i));
            }
        }
        write(content);
    }
}
