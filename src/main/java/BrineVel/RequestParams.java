/*
 * Keeps the values in a case-insensitive TreeMap, so "Id" and "ID" share one entry and the keys
 * come back sorted without regard to case. setRecord stores each value through String.valueOf and
 * keeps a null as null. Status and finished go under the reserved names :status and :finished.
 * getValues hands out the live map itself.
 */
package BrineVel;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Named string values of a request or a row; names are case-insensitive.
 */
public class RequestParams implements OutputParam
{
    private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public String get(String name)
    {
        return values.get(name);
    }

    public void set(String name, String value)
    {
        values.put(name, value);
    }

    public Map<String, String> getValues()
    {
        return values;
    }

    public void setRecord(Map<String, Object> record)
    {
        record.forEach((name, value) -> values.put(name, value == null ? null : String.valueOf(value)));
    }

    public void setStatus(int status)
    {
        values.put(":status", String.valueOf(status));
    }

    public void setFinished(boolean finished)
    {
        values.put(":finished", String.valueOf(finished));
    }

    public String[] getKeys()
    {
        return values.keySet().toArray(new String[0]);
    }

    /** How many values the row holds under the name. */
    public int countOf(String name)
    {
        // A name holds at most one value, so the count is always 0 or 1.
        return values.containsKey(name) ? 1 : 0;
    }

    @Override
    public boolean hasMap()
    {
        return false;
    }

    @Override
    public HashMap getMap()
    {
        return null;
    }
}
