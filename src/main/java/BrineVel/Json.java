/*
 * parse reads one value by recursive descent over a single cursor shared by value, string, next
 * and skip; objects become LinkedHashMaps in key order, arrays ArrayLists, integers Long and other
 * numbers Double, and only whitespace may follow the value. write turns the same types back into
 * compact text.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text into maps, lists, strings, numbers and booleans, and writes them back.
 */
public class Json
{
    private final String text;
    /**
     * Index of the next unread character; every reader method advances it and the error messages
     * report it.
     */
    private int pos;

    private Json(String text)
    {
        this.text = text;
    }

    public static Object parse(String text)
    {
        Json json = new Json(text);
        Object value = json.value();
        json.skip();
        if (json.pos < text.length())
        {
            throw ErrorFactory.dataSourceError("Invalid JSON at {0}.", json.pos);
        }
        return value;
    }

    private void skip()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
        {
            pos++;
        }
    }

    /**
     * Skips whitespace first, then consumes c only if it comes next; on false, pos is left just
     * after the whitespace.
     */
    private boolean next(char c)
    {
        skip();
        if (pos < text.length() && text.charAt(pos) == c)
        {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c)
    {
        if (!next(c))
        {
            throw ErrorFactory.dataSourceError("Invalid JSON: '{0}' expected at {1}.", c, pos);
        }
    }

    private Object value()
    {
        if (next('{'))
        {
            Map<String, Object> map = new LinkedHashMap<>();
            if (!next('}'))
            {
                do
                {
                    skip();
                    String key = string();
                    expect(':');
                    // A repeated key replaces the earlier value but keeps its first position in
                    // the map.
                    map.put(key, value());
                } while (next(','));
                expect('}');
            }
            return map;
        }
        if (next('['))
        {
            List<Object> list = new ArrayList<>();
            if (!next(']'))
            {
                do
                {
                    list.add(value());
                } while (next(','));
                expect(']');
            }
            return list;
        }
        skip();
        if (pos < text.length() && text.charAt(pos) == '"')
        {
            return string();
        }
        // Anything else is a bare word ending at a structural character or whitespace, such as
        // true, null or -1.5e3.
        int start = pos;
        while (pos < text.length() && "{}[],: \t\r\n".indexOf(text.charAt(pos)) < 0)
        {
            pos++;
        }
        String word = text.substring(start, pos);
        switch (word)
        {
            case "true": return Boolean.TRUE;
            case "false": return Boolean.FALSE;
            case "null": return null;
        }
        try
        {
            // Digits with an optional minus become Long; a Long overflow, or an empty word as in
            // [1,], raises NumberFormatException and so the error below.
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }
        catch (NumberFormatException e)
        {
            throw ErrorFactory.dataSourceError("Invalid JSON value '{0}' at {1}.", word, start);
        }
    }

    private String string()
    {
        expect('"');
        StringBuilder sb = new StringBuilder();
        char c;
        while ((c = text.charAt(pos++)) != '"')
        {
            if (c == '\\')
            {
                c = text.charAt(pos++);
                int i = "bfnrt".indexOf(c);
                if (c == 'u')
                {
                    c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                    pos += 4;
                }
                else if (i >= 0)
                {
                    c = "\b\f\n\r\t".charAt(i);
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String write(Object value)
    {
        StringBuilder sb = new StringBuilder();
        write(value, sb);
        return sb.toString();
    }

    private static void write(Object value, StringBuilder sb)
    {
        if (value instanceof Map)
        {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
            {
                // A comma goes before every entry except the first, found by checking whether the
                // opening brace was the last thing written.
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                // Keys are written as strings through String.valueOf, so a non-string key becomes
                // quoted text.
                write(String.valueOf(e.getKey()), sb);
                sb.append(':');
                write(e.getValue(), sb);
            }
            sb.append('}');
        }
        else if (value instanceof List)
        {
            sb.append('[');
            for (Object o : (List<?>) value)
            {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                write(o, sb);
            }
            sb.append(']');
        }
        else if (value instanceof String)
        {
            sb.append('"');
            for (char c : ((String) value).toCharArray())
            {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
        else
        {
            // Numbers and booleans print through toString, and null as the text null.
            sb.append(value);
        }
    }
}
