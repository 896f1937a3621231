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

    /** "true"/"yes"/"on"/"1" give true, "false"/"no"/"off"/"0" false, anything else the default. */
    public static boolean toBoolean(String s, boolean dflt)
    {
        if (s == null)
            return dflt;
        switch (s.trim().toLowerCase())
        {
            case "true": case "yes": case "on": case "1":
                return true;
            case "false": case "no": case "off": case "0":
                return false;
            default:
                return dflt;
        }
    }
}
