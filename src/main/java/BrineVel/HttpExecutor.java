/*
 * The request's response stream is pointed at a fresh buffer before the handler runs, so what
 * execute writes there is what send returns.
 */
package BrineVel;

import java.io.ByteArrayOutputStream;

/**
 * Sends a request and returns the response body.
 */
public class HttpExecutor
{
    public byte[] send(HttpRequest request, String method) throws ConnectorException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        request.writeResponseTo(body);
        new PardotResponseHandler(request, null).execute(method);
        return body.toByteArray();
    }
}
