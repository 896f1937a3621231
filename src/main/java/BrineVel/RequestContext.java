package BrineVel;

import java.util.ArrayList;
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
}
