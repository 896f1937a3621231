package BrineVel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds one HTTP request: its target URL from the builder, its method, and a body made of the queued parameters.
 */
public abstract class HttpRequestHandler
{
	protected UrlBuilder requestBuilder;
	protected String method;
	protected ResponseHandlerBase request;
	protected String target;
	protected final List<RequestParams> paramsList = new ArrayList<>();

	public abstract void buildRequest() throws AppException;

	public abstract void addParams(RequestParams params) throws AppException;

	/**
	 * The queued parameters as one JSON object (a later value of a name replaces an earlier one).
	 */
	protected String createBody()
	{
		JsonBuilder json = new JsonBuilder();
		for (RequestParams params : paramsList)
		{
			for (Map.Entry<String, String> e : params.getValues().entrySet())
			{
				json.add("/json/" + e.getKey(), e.getValue());
			}
		}
		return json.toString();
	}
}
