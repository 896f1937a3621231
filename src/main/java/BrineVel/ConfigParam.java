/*
 * Splits a setting at its first '=' into a trimmed name and value; with no '=' the value is null.
 */
package BrineVel;

/**
 * One config setting: "Name" queries it, "Name=Value" sets it.
 **/
public class ConfigParam
{
    private final String name;
    private final String value;

    public ConfigParam(String setting)
    {
        int i = setting.indexOf('=');
        name = (i < 0 ? setting : setting.substring(0, i)).trim();
        // Everything after the first '=' is the value, so a=b=c yields name a and value b=c.
        value = i < 0 ? null : setting.substring(i + 1).trim();
    }

    public boolean is(String other)
    {
        return name.equalsIgnoreCase(other);
    }

    public boolean isQuery()
    {
        return value == null;
    }

    public String getName()
    {
        return name;
    }

    /**
     * parseInt throws NumberFormatException on a query, whose value is null.
     */
    public int getInt()
    {
        return Integer.parseInt(value);
    }
}
