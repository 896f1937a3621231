package BrineVel;

/**
 * The URL, method and result path of a request the connection sends.
 */
public class HttpRequestBuilder
{
    /**
     * All three stay null until their setter is called.
     */
    String url;
    String method;
    String resultPath;

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public void setResultPath(String resultPath)
    {
        this.resultPath = resultPath;
    }
}
