package BrineVel;

/**
 * String utilities shared by the connector.
 */
public class StringHelper
{
    public static boolean isNullOrEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String s)
    {
        return isNullOrEmpty(s);
    }

    public static boolean isBlank(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String[] split(String s, char separator)
    {
        return s.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
    }

    public static String describe(Exception ex)
    {
        return ex.getClass().getSimpleName() + ": " + ex.getMessage();
    }
}
