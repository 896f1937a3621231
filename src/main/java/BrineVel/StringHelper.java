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

    public static boolean parseBoolean(String s, boolean defaultValue)
    {
        return isEmpty(s) ? defaultValue : Boolean.parseBoolean(s.trim());
    }
}
