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

    public static String valueOf(int value)
    {
        return String.valueOf(value);
    }

    public static boolean equalsIgnoreCase(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String s, String part, boolean ignoreCase)
    {
        if (s == null || part == null)
        {
            return false;
        }
        return ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part);
    }

    public static String getMessage(Exception e)
    {
        return e.getMessage() == null ? e.getClass().getName() : e.getMessage();
    }

    public static void copyValues(RequestParams from, RequestParams to, boolean overwrite)
    {
        for (java.util.Map.Entry<String, String> e : from.getValues().entrySet())
        {
            if (overwrite || to.get(e.getKey()) == null)
            {
                to.set(e.getKey(), e.getValue());
            }
        }
    }

    public static boolean isAbsolutePath(String path)
    {
        return new java.io.File(path).isAbsolute();
    }

    public static String resolvePath(String baseDir, String path)
    {
        return new java.io.File(baseDir, path).getPath();
    }

    public static int parseInt(String s, int defaultValue)
    {
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (RuntimeException e)
        {
            return defaultValue;
        }
    }

    public static boolean parseBoolean(String s, boolean defaultValue)
    {
        return isEmpty(s) ? defaultValue : Boolean.parseBoolean(s.trim());
    }

    public static String getSystemProperty(String name, String defaultValue)
    {
        return System.getProperty(name, defaultValue);
    }

    public static String format(String template, String[] tokens)
    {
        for (int i = 0; i < tokens.length; i++)
        {
            template = template.replace("{" + i + "}", tokens[i]);
        }
        return template;
    }

    public static String toText(boolean value)
    {
        return value ? "true" : "false";
    }

    public static String encodeUrl(String s)
    {
        return s == null ? "" : java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }
}
