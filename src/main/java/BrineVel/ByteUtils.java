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

    public static byte[] copy(byte[] data)
    {
        return data == null ? null : data.clone();
    }

    /** Base64url of the bytes. */
    public static String encodeUrl(byte[] data)
    {
        return java.util.Base64.getUrlEncoder().encodeToString(data);
    }

    /** The text without the trailing characters that are in the set (e.g. base64 '=' padding). */
    public static String encode(String text, char[] trailing)
    {
        int end = text.length();
        while (end > 0 && new String(trailing).indexOf(text.charAt(end - 1)) >= 0) {
            end--;
        }
        return text.substring(0, end);
    }

    public static String toHex(byte[] data)
    {
        return java.util.HexFormat.of().formatHex(data);
    }
}
