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
    DerOutputBuffer iWrapObuf = new DerOutputBuffer ();
    for (int i = 0; i < elements.size(); i++)
    {
      if(elements.get(i) instanceof DerValue)
        ((DerValue)elements.get(i)).encode(iWrapObuf);
      else
        throw new ProtocolException (222, "Type validation error in ExtendedCertificatesAndCertificates.");
    }
    iWrapObuf.wrapWithTag(tag);
    obuf.write(iWrapObuf.toByteArray());
  }
  
  @Override
  protected AsnElement createChildElement()
  {
    return new DerValue();
  }
}
