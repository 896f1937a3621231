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
}
