package BrineVel;

/**
 * Request handler that sends its requests with the POST method.
 */
public class PostRequestHandler extends HttpRequestHandler
{
	/**
	 * Build a new HTTP request message.
	 */
	@Override
	public void buildRequest()
			throws AppException
	{
		// Initialize state.
		requestBuilder.reset();
		method = "POST";
		request.setBody(createBody());
		target = requestBuilder.build();
	}
	
	@Override
	public void addParams(RequestParams params)
			throws AppException
	{
		paramsList.add(params);
	}
}
