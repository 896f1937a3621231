package BrineVel;

/**
 * Receives a component's events. No method has a default, so an implementation must define all
 * thirteen, even those it ignores.
 */
public interface UpcallListener {
	
	void onError(String fileName, String description, int fileSize, String text);
	void onWarning(String resourceID, String uri, String realm);
	void onEndOfStream();       
	void onTransfer(String fieldName, String fieldValue, int hasMore, String expires);
	void onStartTransfer(int statusCode, String description);                                
	void onHeader(String location, String uri);                              
	void onEndTransfer(String mediatype,
			String qop,
			String realm,
			String text); 	                    
	void onPITarget(String challenge, String uri, String method);                  
	void onPI(String cacheMode, String maxAge, String expires);                        
	void onText(String text);	    
	void onAttribute(String fieldName, String fieldSubfield, String fieldValue, String hasMore);
	void onStartElement(int eventType, String fileDate, int fileSize, String mediatype, 
			String uri, String filename, String description, int sizeRecords);
}
