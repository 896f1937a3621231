/*
 * Holds static string, number, path and file helpers that share no state. Many of them turn null
 * input into a default or false rather than failing. File and stream reads turn IOException into
 * AppException through ErrorFactory.
 */
package BrineVel;

/**
 * String utilities shared by the connector.
 */
public class StringHelper
{
    public static boolean isNullOrEmpty(String s)
    {
        // Null and the zero-length string both count as empty, but a string of spaces does not
        // (see isBlank).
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
        // Two nulls compare equal, while a null on one side gives false.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String s, String part, boolean ignoreCase)
    {
        if (s == null || part == null)
        {
            return false;
        }
        // Both sides are lowered with the default locale, so the ignore-case test follows that
        // locale's case rules.
        return ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part);
    }

    public static String getMessage(Exception e)
    {
        // Falls back to the class name when there is no message, so the result is never null.
        return e.getMessage() == null ? e.getClass().getName() : e.getMessage();
    }

    public static void copyValues(RequestParams from, RequestParams to, boolean overwrite)
    {
        for (java.util.Map.Entry<String, String> e : from.getValues().entrySet())
        {
            // When overwrite is false, a value is copied only where the target has none for that
            // key, so existing target values win.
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
        // File joins the two with the platform separator, and a null baseDir leaves path alone.
        return new java.io.File(baseDir, path).getPath();
    }

    public static int parseInt(String s, int defaultValue)
    {
        try
        {
            // Surrounding spaces are trimmed, and null, non-numeric or out-of-range text falls to
            // the default: " 42 " gives 42, "4x" gives defaultValue.
            return Integer.parseInt(s.trim());
        }
        catch (RuntimeException e)
        {
            return defaultValue;
        }
    }

    public static boolean parseBoolean(String s, boolean defaultValue)
    {
        // Any non-empty text other than "true" (ignoring case, after trimming) gives false, so
        // "yes" is false.
        return isEmpty(s) ? defaultValue : Boolean.parseBoolean(s.trim());
    }

    public static String getSystemProperty(String name, String defaultValue)
    {
        return System.getProperty(name, defaultValue);
    }

    /** Puts each token's text in place of {0}, {1} ... in one pass: a token's text is not filled again. */
    public static String format(String template, Object... tokens)
    {
        // A null template or token array returns the template unchanged.
        if (template == null || tokens == null)
        {
            return template;
        }
        // The index is 0 or up to nine digits with no leading zero, so it always fits an int;
        // "{01}" and ten-digit indexes stay as text.
        return java.util.regex.Pattern.compile("\\{(0|[1-9]\\d{0,8})\\}").matcher(template).replaceAll(m -> {
            int i = Integer.parseInt(m.group(1));
            // An index past the last token keeps the placeholder, and quoteReplacement keeps $ and
            // \ in a token literal: format("{0}-{2}", "a", "b") gives "a-{2}".
            return java.util.regex.Matcher.quoteReplacement(i < tokens.length ? String.valueOf(tokens[i]) : m.group());
        });
    }

    public static String toText(boolean value)
    {
        return value ? "true" : "false";
    }

    public static String encodeUrl(String s)
    {
        // Null gives "", spaces become + and other unsafe characters become UTF-8 percent escapes.
        return s == null ? "" : java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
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
        // Each match adds the text before it and moves past the separator, so split("a,,b", ",")
        // gives a, "" and b.
        for (int at; (at = s.indexOf(separator, start)) >= 0; start = at + separator.length())
        {
            parts.add(s.substring(start, at));
        }
        // The tail after the last separator is always added, so text without the separator gives a
        // one-element array.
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
        // Uses String.compareTo, which is case-sensitive by code unit, so "B" precedes "a".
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
            // A backslash quotes the next character, so \_ matches only an underscore; a trailing
            // backslash is matched literally.
            if (c == '\\' && i + 1 < pattern.length())
            {
                regex.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++i))));
            }
            else
            {
                // Any other character is quoted, so regex symbols in names match only themselves.
                regex.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
            }
        }
        // Case is ignored and the whole value must match: "CUST%" matches "customers", but "cust"
        // does not. A null value gives false.
        return value != null && value.matches("(?i)" + regex);
    }

    public static String join(String separator, String[] values)
    {
        return String.join(separator, values);
    }

    /** Splits on a literal separator and trims each part, dropping empty parts when asked. */
    public static String[] splitTrim(String s, boolean removeEmpty, String separator)
    {
        java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
        for (String part : split(s, separator))
        {
            // Emptiness is tested after trimming, so with removeEmpty "a, ,b" gives a and b; null
            // s gives an empty array.
            if (!removeEmpty || !part.trim().isEmpty())
            {
                parts.add(part.trim());
            }
        }
        return parts.toArray(new String[0]);
    }

    public static String normalize(String s)
    {
        return s == null ? null : s.toLowerCase();
    }

    public static boolean contains(String[] values, String value)
    {
        return contains(values, value, false);
    }

    public static long parseLong(String s, long defaultValue)
    {
        try
        {
            // Null and text that Long cannot read give the default.
            return s == null ? defaultValue : Long.parseLong(s.trim());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public static String longToString(long value)
    {
        return Long.toString(value);
    }

    public static String[] toArray(java.util.List<String> values)
    {
        return values.toArray(new String[0]);
    }

    public static String[] sort(String[] values)
    {
        // Sorts the caller's array in place and returns that same array.
        java.util.Arrays.sort(values);
        return values;
    }

    /** The exception's class and message. */
    public static String describe(Exception e)
    {
        // For a message-less IOException this gives "IOException: java.io.IOException".
        return e.getClass().getSimpleName() + ": " + getMessage(e);
    }

    public static boolean isBlank(String s)
    {
        // Unlike isEmpty, text of only whitespace also counts as blank.
        return s == null || s.trim().length() == 0;
    }

    public static java.util.ArrayList<String> toList(String[] values)
    {
        // Copies into a new ArrayList, so the result can grow and is separate from the array.
        return new java.util.ArrayList<>(java.util.Arrays.asList(values));
    }

    public static String defaultIfEmpty(String s, String defaultValue)
    {
        return isEmpty(s) ? defaultValue : s;
    }

    public static String replace(String s, String target, String replacement)
    {
        return s == null ? null : s.replace(target, replacement);
    }

    public static String lowerCase(String s)
    {
        return s == null ? null : s.toLowerCase();
    }

    public static String encodeBase64(byte[] data)
    {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] readAll(java.io.InputStream in) throws AppException
    {
        try
        {
            return in.readAllBytes();
        }
        catch (java.io.IOException e)
        {
            throw ErrorFactory.wrap(e);
        }
    }

    public static byte[] readFile(RequestContext context, String path) throws AppException
    {
        try
        {
            // The whole file is read into memory, and context plays no part in the read.
            return java.nio.file.Files.readAllBytes(java.nio.file.Path.of(path));
        }
        catch (java.io.IOException e)
        {
            throw ErrorFactory.buildException(e, "Could not read the file {0}: {1}", path, getMessage(e));
        }
    }

    public static void deleteFile(String path) throws java.io.IOException
    {
        // A missing file is not an error, but other I/O failures propagate.
        java.nio.file.Files.deleteIfExists(java.nio.file.Path.of(path));
    }

    public static String defaultIfBlank(String s, String defaultValue)
    {
        return isBlank(s) ? defaultValue : s;
    }

    /** table.column */
    public static String qualify(String column, String table)
    {
        // Column comes first, so qualify("id", "t") gives "t.id".
        return table + "." + column;
    }

    public static int toInt(String s)
    {
        // Has no default: null, blank or non-numeric text throws, unlike parseInt(s,
        // defaultValue).
        return Integer.parseInt(s.trim());
    }
}
