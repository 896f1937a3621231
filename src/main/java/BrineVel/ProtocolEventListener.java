package BrineVel;

public interface ProtocolEventListener {
	
	void onFile(String fileName, String description, int fileSize, String text);
	void onResource(String resourceID, String uri, String realm);
	void onEnd();       
	void onField(String fieldName, String fieldValue, int hasMore, String expires);
	void onStatus(int statusCode, String description);                                
	void onRedirect(String location, String uri);                              
	void onContent(String mediatype,
			String qop,
			String realm,
			String text); 	                    
	void onChallenge(String challenge, String uri, String method);                  
	void onCache(String cacheMode, String maxAge, String expires);                        
	void onText(String text);	    
	void onSubfield(String fieldName, String fieldSubfield, String fieldValue, String hasMore);
	void onEntry(int eventType, String fileDate, int fileSize, String mediatype, 
			String uri, String filename, String description, int sizeRecords);
}
