package BrineVel;

import java.util.Vector;

class CertificateFields
{
	public int version = 0;
	public byte[] serialNumber = ByteConstants.EMPTY;
	public NestedMessage signature = new NestedMessage();
	public DistinguishedName issuer = new DistinguishedName();
	public Validity validity = new Validity();
	public DistinguishedName subject = new DistinguishedName();
	public SerializableState subjectPublicKeyInfo = new SerializableState();
	public byte[] issuerUniqueId = null;
	public byte[] subjectUniqueId = null;

	public Vector<Extension> extensions = null;
	
	public void decode(DerReader reader)
	{	
		reader.enterSequence();
		
		if (reader.peekTag() == 160)
		{
			reader.expectTag(160);
			version = reader.readInt();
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
		
		while (reader.hasMore())
		{
			int tag = reader.peekTag();
			
			if (tag == 129)
			{
				issuerUniqueId = reader.readOctets();
			}
			else if (tag == 130)
			{
				subjectUniqueId = reader.readOctets();
			}
			else if (tag == 163)
			{
				reader.expectTag(tag);
				this.extensions = new Vector<Extension>();
				Extension.readList(reader, this.extensions);
				reader.exitSequence();
			}
			else
			{
				throw new ProtocolException(446, "Unsupported TBSCertificate tag " + tag);
			}
		}
		
		reader.exit();
	}
	
	public void encode(ProtoWriter writer)
	{
		writer.beginMessage();

		if (version != 0)
		{
			writer.writeTag(160);
			writer.writeInt(version);
			writer.endMessage();
		}

		writer.writeBytes(serialNumber);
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
			writer.writeTag(163);
			Extension.writeList(extensions, writer);
			writer.endMessage();
		}
		
		writer.finish();
	}
}
