package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * One procedure or table call: its inputs, the response row being read and the rows it returns.
 */
public class RequestContext
{
    private final RequestParams params = new RequestParams();
    private final RequestParams inputParams = new RequestParams();
    private RequestParams result = new RequestParams();
    private final List<RequestParams> rows = new ArrayList<>();
    private final Hashtable<String, Object> attributes = new Hashtable<>();
    RequestParams response = new RequestParams();

    public RequestParams getParams()
    {
        return params;
    }

    public RequestParams getInputParams()
    {
        return inputParams;
    }

    public RequestParams getResponse()
    {
        return response;
    }

    public void setResult(String name, String value)
    {
        result.set(name, value);
    }

    public void endRow()
    {
        rows.add(result);
        result = new RequestParams();
    }

    public List<RequestParams> getRows()
    {
        return rows;
    }

    public Object getAttribute(String name)
    {
        return attributes.get(name);
    }

    /** A null value removes the attribute. */
    public void setAttribute(String name, Object value)
    {
        if (value == null)
            attributes.remove(name);
        else
            attributes.put(name, value);
    }

    public String getString(String name)
    {
        Object value = attributes.get(name);
        return value == null ? null : value.toString();
    }

    /**
     * Runs the operation with the parameters, then lets the callback clean up.
     */
    public void invoke(OAuthOperation operation, RequestParams params, OperationCallback callback) throws AppException
    {
        operation.execute(this, params);
        callback.cleanup(params);
    }

    public RequestParams createParams()
    {
        return new RequestParams();
    }

    public ConnectionProperties getSettings()
    {
        return (ConnectionProperties) attributes.get("connection");
    }

    /**
     * Returns the response record being read as a row.
     */
    public void complete()
    {
        rows.add(response);
    }

    /**
     * The headers of the last HTTP response (":status" holds its status code).
     */
    public RequestParams getHeaders()
    {
        return headers;
    }

    private final RequestParams headers = new RequestParams();
}
