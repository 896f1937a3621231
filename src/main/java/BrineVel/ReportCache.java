package BrineVel;

public class ReportCache
{
    /**
     * The PageSize property of the connection, at most max (max when unset).
     */
    public static String getPageSize(Connection connection, int max)
    {
        return String.valueOf(Math.min(StringHelper.parseInt(connection.getProperty("PageSize"), max), max));
    }

    /**
     * The most rows one page of the connection's API gives: 1000 on v5, 200 on v3 and v4.
     */
    public static String getMaxPageSize(Connection connection)
    {
        return StringHelper.contains(connection.getName(), "v5", true) ? "1000" : "200";
    }
}
