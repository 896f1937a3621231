package BrineVel;

public class UrlHelper
{
    /** The URL with the query appended after ? or &amp;. */
    public static String appendQuery(String url, String query)
    {
        return StringHelper.isEmpty(query) ? url : url + (url.contains("?") ? "&" : "?") + query;
    }
}
