package BrineVel;

/**
 * A request URL and its query parameters.
 */
public class UrlBuilder
{
    private String url;

    public UrlBuilder(String url)
    {
        this.url = url;
    }

    /**
     * Appends name=value to the query, both URL-encoded.
     */
    public void addParam(String name, String value)
    {
        url += (url.indexOf('?') < 0 ? "?" : "&") + StringHelper.encodeUrl(name) + "=" + StringHelper.encodeUrl(value);
    }

    @Override
    public String toString()
    {
        return url;
    }
}
