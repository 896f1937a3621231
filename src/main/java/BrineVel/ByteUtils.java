package BrineVel;

/**
 * Byte array utilities shared by the codecs.
 */
public class ByteUtils
{
    /** Drops CR, LF and the other control characters, as a header value must not hold them. */
    public static String clean(String value)
    {
        return value == null ? null : value.replaceAll("[\\p{Cntrl}]", "");
    }

    public static byte[] slice(byte[] data, int offset, int length)
    {
        return java.util.Arrays.copyOfRange(data, offset, offset + length);
    }

    public static boolean areEqual(byte[] a, byte[] b)
    {
        return java.util.Arrays.equals(a, b);
    }
}
