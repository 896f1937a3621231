package BrineVel;

/**
 * accepts declares no checked exception, so it can guard a dispatch call.
 */
public interface EventReceiver {

	/**
	 * 	@param tag tag code
	 * 	@param request request parameters
	 * 	@throws ConnectorException
	 */
	void dispatch(byte tag, RequestParams request) throws ConnectorException;

	/**
	 * 	Returns true if this receiver accepts the tag code
	 * 
	 * 	@param tag tag code
	 */
	boolean accepts(byte tag);
}
