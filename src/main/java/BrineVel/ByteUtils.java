package BrineVel;

/**
 * Byte array utilities shared by the codecs.
 */
public class ByteUtils
{
    public static byte[] copy(byte[] data)
    {
        return data == null ? null : data.clone();
    }
}
