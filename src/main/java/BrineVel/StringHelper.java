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

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Splits on a literal separator; null gives an empty array. */
    public static String[] split(String s, String separator)
    {
        if (s == null)
        {
            return new String[0];
        }
        java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
        int start = 0;
        for (int at; (at = s.indexOf(separator, start)) >= 0; start = at + separator.length())
        {
            parts.add(s.substring(start, at));
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    public static boolean contains(String[] values, String value, boolean ignoreCase)
    {
        for (String v : values)
        {
            if (ignoreCase ? v.equalsIgnoreCase(value) : v.equals(value))
            {
                return true;
            }
        }
        return false;
    }

    /** True when a sorts strictly before b. */
    public static boolean precedes(String a, String b)
    {
        return a.compareTo(b) < 0;
    }

    /** Matches a JDBC name pattern (% any run, _ one character, \\ escapes); a null pattern matches all. */
    public static boolean matchesPattern(String pattern, String value)
    {
        if (pattern == null)
        {
            return true;
        }
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            if (c == '\\' && i + 1 < pattern.length())
            {
                regex.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++i))));
            }
            else
            {
                regex.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        return value != null && value.matches("(?i)" + regex);
    }
}
