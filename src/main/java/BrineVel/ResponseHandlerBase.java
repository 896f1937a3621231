/*
 * Sends one HTTP request through a single static HttpClient shared by every instance. execute
 * builds the body (the set body as UTF-8, or an encoded multipart form), adds the request's
 * headers and sends it. It then feeds each response header and a synthetic :status header to
 * setHeader, gives the text to onBody, and passes any 4xx or 5xx error to the subclass's
 * checkResponse. A 2xx body goes to the request's responseStream when one is set, and is parsed
 * otherwise unless it is blank.
 */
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
        if (parser != null)
        {
            parser.context.getHeaders().set(name, value);
        }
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
        byte[] payload = body == null ? null : body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // A multipart form replaces any string body, and each send makes a new random boundary
        // that the Content-Type header declares, so the header and the encoded parts agree.
        if ("multipartformdata".equals(request.bodyType))
        {
            String boundary = java.util.UUID.randomUUID().toString();
            request.headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
            payload = getParams().encode(boundary);
        }
        java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(request.url))
            .method(method.toUpperCase(), payload == null ? java.net.http.HttpRequest.BodyPublishers.noBody()
                : java.net.http.HttpRequest.BodyPublishers.ofByteArray(payload));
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
        // A header with several values causes one setHeader call per value, in order.
        for (Map.Entry<String, List<String>> h : response.headers().map().entrySet())
        {
            for (String value : h.getValue())
            {
                setHeader(h.getKey(), value);
            }
        }
        int status = response.statusCode();
        setHeader(":status", String.valueOf(status));
        String text = new String(response.body(), java.nio.charset.StandardCharsets.UTF_8);
        onBody(text);
        ConnectorException error = null;
        if (status >= 400)
        {
            // Only a body starting with "{" is searched for a message at /json/message. Otherwise,
            // or when no message is found, the raw text goes into the error, e.g. "HTTP 404: Not
            // Found".
            Object message = text.startsWith("{") ? ResponseHandler.find(Json.parse(text), "/json/message") : null;
            error = new ConnectorException("HTTP " + status + ": " + (message == null ? text : message));
        }
        // The error is only handed over here, not thrown; checkResponse decides whether to throw,
        // and it also receives 3xx and 2xx statuses with a null error.
        checkResponse(status, response.body(), error);
        // A 2xx body goes either to the stream or to the parser, never to both.
        if (status / 100 == 2 && request.responseStream != null)
        {
            try
            {
                request.responseStream.write(response.body());
                request.responseStream.flush();
            }
            catch (java.io.IOException e)
            {
                throw ErrorFactory.wrap(e);
            }
        }
        else if (status / 100 == 2 && parser != null && !text.isBlank())
        {
            parser.parse(text);
        }
    }

    public void close()
    {
        body = null;
    }

    /**
     * Sends the request with its method; without one, POST when there is a body, else GET.
     */
    public void execute() throws ConnectorException
    {
        // Once getParams has been called and has created the form, the default method is POST even
        // if no field was added.
        execute(request.method != null ? request.method : body != null || parts != null ? "POST" : "GET");
    }

    public MultipartForm getParams()
    {
        if (parts == null)
        {
            parts = new MultipartForm();
        }
        return parts;
    }

    public HttpRequest getRequest()
    {
        return request;
    }

    private MultipartForm parts;
}
