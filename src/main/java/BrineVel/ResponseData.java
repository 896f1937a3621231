package BrineVel;

import java.util.Vector;

/**
 * ResponseData data structure defined in RFC 2560.
 */
class ResponseData
{
	public int version = 0;   // Version, v1 = 0
	public NestedMessage responderName = null;
	public byte[] responderKeyHash = null;
	public String producedAt = "";  // GeneralizedTime
	public Vector<SingleResponse> responses = new Vector<SingleResponse>();
	public Vector<Extension> extensions = null;
	
	public void decode(DerReader reader)
	{
		// BasicOCSPResponse ::= SEQUENCE
		reader.enterSequence();  // ResponseData
		int tag = reader.peekTag();
		if (tag == 0xA0)  // [0]
		{
			// Version            ::=  INTEGER  {  v1(0) }
			reader.enterTag(tag);
			version = reader.readInteger();
			reader.exitSequence();
			tag = reader.peekTag();
		}
		else
		{
			// version defaults to v1.
			version = 0;
		}
		// ResponderID is a CHOICE of [1] Name or [2] KeyHash. Any other tag stops decoding with
		// error 446.
		if (tag == 0xA1)  // [1]
		{
			// Name
			reader.enterTag(tag);
			responderName = new NestedMessage();
			// readFrom enters the Name's own SEQUENCE inside the explicit [1] wrapper.
			responderName.readFrom(reader);
			reader.exitSequence();
		}
		else if (tag == 0xA2)  // [2]
		{
			// KeyHash
			reader.enterTag(tag);
			// The KeyHash OCTET STRING sits inside the explicit [2] tag.
			responderKeyHash = reader.readBytes();
			reader.exitSequence();
		}
		else
		{
			throw new ProtocolException(446, "Unsupported ResponderID type: " + tag);
		}
		producedAt = reader.readGeneralizedTime();
		reader.enterSequence();  // responses SEQUENCE
		while (reader.hasMore())
		{
			SingleResponse resp = new SingleResponse();
			resp.decode(reader);
			responses.add(resp);
		}
		reader.exitSequence();
		// Optional responseExtensions; extensions stays null, not empty, when they are absent.
		if (reader.hasMore()) 
		{
			tag = reader.peekTag();
			if (tag == 0xA1)  // [1]
			{
				extensions = new Vector<Extension>();
				reader.enterTag(tag);
				Extension.readList(reader, extensions);
				reader.exitSequence();
			}
		}
		reader.exitSequence();
	}
}
