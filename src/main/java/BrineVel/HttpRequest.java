package BrineVel;

import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The URL, method, content type and headers of one HTTP request, and where its response body goes.
 */
public class HttpRequest
{
    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    String method;
    String bodyType;
    OutputStream responseStream;

    HttpRequest(String url, String contentType)
    {
        this.url = url;
        if (contentType != null)
        {
            headers.put("Content-Type", contentType);
        }
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    /**
     * "multipartformdata" sends the handler's parts as multipart/form-data.
     */
    public void setBodyType(String bodyType)
    {
        this.bodyType = bodyType;
    }

    /**
     * A successful response's body is written to the stream instead of being parsed.
     */
    public void writeResponseTo(OutputStream stream)
    {
        responseStream = stream;
    }
}
