/*
 * Reads and writes the to-be-signed body of an X.509 certificate as one DER sequence, keeping each
 * part in a public field. decode and encode visit the parts in the same fixed order and hand the
 * nested structures to their own readFrom and writeTo. The optional unique IDs and extensions are
 * then handled by context tag.
 */
package BrineVel;

import java.util.Vector;

class CertificateFields
{
	public int version = 0;
	public byte[] serialNumber = SharedConstants.EMPTY_BYTES;
	public NestedMessage signature = new NestedMessage();
	public NestedMessage issuer = new NestedMessage();
	public NestedMessage validity = new NestedMessage();
	public NestedMessage subject = new NestedMessage();
	public SubjectPublicKeyInfo subjectPublicKeyInfo = new SubjectPublicKeyInfo();
	public byte[] issuerUniqueId = null;
	public byte[] subjectUniqueId = null;

	public Vector<Extension> extensions = null;
	
	public void decode(DerReader reader)
	{	
		reader.enterSequence();
		
		// 160 is the constructed context tag [0]. Each enterTag must pair with an exitSequence so
		// the reader returns to the outer sequence.
		if (reader.peekTag() == 160)
		{
			reader.enterTag(160);
			version = reader.readInteger();
			reader.exitSequence();
		}
		else
		{
			version = 0;
		}
		
		serialNumber = reader.readBytes();
		signature.readFrom(reader);
		issuer.readFrom(reader);
		validity.readFrom(reader);
		subject.readFrom(reader);
		subjectPublicKeyInfo.readFrom(reader);
		
		// Anything after the public key info must be tag 129, 130 or 163, and any other tag
		// throws. A repeated tag replaces the earlier value.
		while (reader.hasMore())
		{
			int tag = reader.peekTag();
			
			if (tag == 129)
			{
				issuerUniqueId = reader.readBytes();
			}
			else if (tag == 130)
			{
				subjectUniqueId = reader.readBytes();
			}
			else if (tag == 163)
			{
				reader.enterTag(tag);
				this.extensions = new Vector<Extension>();
				Extension.readList(reader, this.extensions);
				reader.exitSequence();
			}
			else
			{
				throw new ProtocolException(446, "Unsupported TBSCertificate tag " + tag);
			}
		}
		
		reader.exitSequence();
	}
	
	public void encode(DerWriter writer)
	{
		writer.beginSequence();

		// Version 0 is never written, so a decoded certificate with an explicit version 0
		// re-encodes without the [0] element.
		if (version != 0)
		{
			writer.beginTag(160);
			writer.writeInteger(version);
			writer.endSequence();
		}

		writer.writeTaggedBytes(2, serialNumber);
		signature.writeTo(writer);
		issuer.writeTo(writer);
		validity.writeTo(writer);
		subject.writeTo(writer);
		subjectPublicKeyInfo.writeTo(writer);

		if (issuerUniqueId != null)
		{
			writer.writeTaggedBytes(129, issuerUniqueId);
		}
		
		if (subjectUniqueId != null)
		{
			writer.writeTaggedBytes(130, subjectUniqueId);
		}
		
		if (extensions != null)
		{
			writer.beginTag(163);
			Extension.writeList(extensions, writer);
			writer.endSequence();
		}
		
		writer.endSequence();
	}
}
