package BrineVel;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

/**
 * Sends an HttpRequest, hands each response header to setHeader, checks the status and body,
 * then gives the body to the response parser.
 */
public abstract class ResponseHandlerBase
{
    private static final HttpClient CLIENT = HttpClient.newBuilder().build();
    protected HttpRequest request;
    protected ResponseHandler parser;
    private String body;

    protected ResponseHandlerBase(HttpRequest request, ResponseHandler parser) throws ConnectorException
    {
        this.request = request;
        this.parser = parser;
    }

    public void setHeader(String name, String value)
    {
    }

    public void onBody(String body)
    {
    }

    public abstract void checkResponse(int status, byte[] data, ConnectorException error) throws ConnectorException;

    public void setBody(String body)
    {
        this.body = body;
    }

    public void execute(String method) throws ConnectorException
    {
        java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(request.url))
            .method(method.toUpperCase(), body == null ? java.net.http.HttpRequest.BodyPublishers.noBody()
                : java.net.http.HttpRequest.BodyPublishers.ofString(body));
        request.headers.forEach(builder::header);
        HttpResponse<byte[]> response;
        try
        {
            response = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
        }
        catch (Exception e)
        {
            throw ErrorFactory.buildException(e, "HTTP request to {0} failed: {1}", request.url, StringHelper.getMessage(e));
        }
        for (Map.Entry<String, List<String>> h : response.headers().map().entrySet())
        {
            for (String value : h.getValue())
            {
                setHeader(h.getKey(), value);
            }
        }
        int status = response.statusCode();
        String text = new String(response.body(), java.nio.charset.StandardCharsets.UTF_8);
        onBody(text);
        ConnectorException error = null;
        if (status >= 400)
        {
            Object message = text.startsWith("{") ? ResponseHandler.find(Json.parse(text), "/json/message") : null;
            error = new ConnectorException("HTTP " + status + ": " + (message == null ? text : message));
        }
        checkResponse(status, response.body(), error);
        if (status / 100 == 2 && parser != null && !text.isBlank())
        {
            parser.parse(text);
        }
    }

    public void close()
    {
        body = null;
    }
}
