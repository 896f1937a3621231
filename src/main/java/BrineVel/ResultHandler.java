package BrineVel;

/**
 * Callback target for a parsed tree node and for request parameters.
 */
public interface ResultHandler extends EventReceiver 
{		
	/** 
	 * Handles Visit Tree Node
	 * @param tree Tree Node
	 * @throws AppException 
	 */
	void visit(Node tree) throws AppException;
	
	/** 
	 * Handles Visit Request Params
	 * @param params Request Params
	 * @throws AppException 
	 */
	void visitPayload(RequestParams params) throws AppException;
}
