package BrineVel;

/**
 * A request URL.
 */
public class UrlBuilder
{
    private final String url;

    public UrlBuilder(String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        return url;
    }
}
