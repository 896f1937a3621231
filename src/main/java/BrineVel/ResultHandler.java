package BrineVel;

public interface ResultHandler extends RowFilter2 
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
