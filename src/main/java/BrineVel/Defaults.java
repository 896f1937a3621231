package BrineVel;

public class Defaults
{
    /** Seconds to wait for a page: the PageTimeout system property, else the default. */
    public static int getTimeout(int defaultSeconds)
    {
        return StringHelper.parseInt(StringHelper.getSystemProperty("PageTimeout", null), defaultSeconds);
    }
}
