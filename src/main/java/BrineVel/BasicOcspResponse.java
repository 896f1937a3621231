package BrineVel;

import java.util.Vector;

/**
 * ResponseData data structure defined in RFC 2560.
 */
class BasicOcspResponse
{
	public int responderType = 0;   // Version, v1 = 0
	public DistinguishedName responderName = null;
	public byte[] responderKeyHash = null;
	public String producedAt = "";  // GeneralizedTime
	public Vector<SingleResponse> responses = new Vector<SingleResponse>();
	public Vector<CertExtension> extensions = null;
	
	public void decode(DerReader reader)
	{
		// BasicOCSPResponse ::= SEQUENCE
		reader.readSequence();  // ResponseData
		int x = reader.peekTag();
		if (x == 0xA0)  // [0]
		{
			// Version            ::=  INTEGER  {  v1(0) }
			reader.enterTagged(x);
			responderType = reader.readInt();
			reader.exitTagged();
			x = reader.peekTag();
		}
		else
		{
			// version defaults to v1.
			responderType = 0;
		}
		if (x == 0xA1)  // [1]
		{
			// Name
			reader.enterTagged(x);
			responderName = new DistinguishedName();
			responderName.decode(reader);
			reader.exitTagged();
		}
		else if (x == 0xA2)  // [2]
		{
			// KeyHash
			reader.enterTagged(x);
			responderKeyHash = reader.readOctetString();
			reader.exitTagged();
		}
		else
		{
			throw new ProtocolException(446, "Unsupported ResponderID type: " + x);
		}
		producedAt = reader.readGeneralizedTime();
		reader.readSequence();  // responses SEQUENCE
		while (reader.hasMore())
		{
			SingleResponse resp = new SingleResponse();
			resp.decode(reader);
			responses.add(resp);
		}
		reader.endSequence();
		if (reader.hasMore()) 
		{
			x = reader.peekTag();
			if (x == 0xA1)  // [1]
			{
				extensions = new Vector<CertExtension>();
				reader.enterTagged(x);
				CertExtension.decodeAll(reader, extensions);
				reader.exitTagged();
			}
		}
		reader.endSequence();
	}
}
