package BrineVel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The URL, content type and headers of one HTTP request.
 */
public class HttpRequest
{
    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();

    HttpRequest(String url, String contentType)
    {
        this.url = url;
        if (contentType != null)
        {
            headers.put("Content-Type", contentType);
        }
    }
}
