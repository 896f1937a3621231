package BrineVel;

/**
 * Parses the response bytes of an OCSP response
 *      
 * 		ResponseBytes ::= SEQUENCE {
 *      responseType   OBJECT IDENTIFIER,
 *      response       OCTET STRING }
 */
class OcspResponse
{
	/**
	 * Response type
	 */
	public String responseType = "";

	/**
	 * Response body if supported
	 */
	public BasicOcspResponse responseBody = new BasicOcspResponse();

	/**
	 * Parses the current response
	 *
	 * @param reader
	 */
	public void parse(DerReader reader)
	{
		reader.enterSequence(); // sequence
		responseType = reader.readObjectIdentifier(); // response type

		// Only the basic OCSP response type is parsed; any other type throws.
		if(responseType.equals("1.3.6.1.5.5.7.48.1.1"))
		{
			reader.enterTag(4); // octet string header
			responseBody.parse(reader);
			// The first exit closes the octet string entered above; the second closes the outer
			// ResponseBytes sequence.
			reader.exitSequence();
			reader.exitSequence();
		}
		else
		{
			throw new ProtocolException(446,"Unsupported OCSP response type: "+responseType);
		}
	}

}
