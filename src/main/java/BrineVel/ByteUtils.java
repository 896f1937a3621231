package BrineVel;

/**
 * Byte array utilities shared by the codecs.
 */
public class ByteUtils
{
    public static boolean areEqual(byte[] a, byte[] b)
    {
        return java.util.Arrays.equals(a, b);
    }

    public static byte[] copy(byte[] data)
    {
        return data == null ? null : data.clone();
    }
}
