package BrineVel;

public class Defaults
{
    /** Seconds to wait for a page: the PageTimeout setting, else the default. */
    public static int getTimeout(int defaultSeconds)
    {
        return StringHelper.parseInt(ConfigStore.get("PageTimeout", null, null), defaultSeconds);
    }
}
