/*
 * Encodes an ASN.1 collection by DER-encoding each element into a separate buffer, then wrapping
 * that buffer with the collection tag before writing it out. Parsing creates DerValue children.
 */
package BrineVel;

class CertificateSet extends AsnCollection
{
  public CertificateSet()
  {
    tag = 49;
  }

  @Override
  public void encode (DerOutputBuffer obuf) throws ProtocolException
  {
    DerOutputBuffer content = new DerOutputBuffer ();
    for (int i = 0; i < elements.size(); i++)
    {
      if(elements.get(i) instanceof DerValue)
        ((DerValue)elements.get(i)).encode(content);
      else
        throw new ProtocolException (222, "Type validation error in ExtendedCertificatesAndCertificates.");
    }
    content.wrapWithTag(tag);
    obuf.write(content.toByteArray());
  }
  
  @Override
  protected AsnElement createChildElement()
  {
    return new DerValue();
  }
}
