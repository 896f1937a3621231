package BrineVel;

class SubjectPublicKeyInfo
{
  public NestedMessage algorithm = new NestedMessage();
  public byte[] subjectPublicKey = SharedConstants.EMPTY_BYTES;
  
  public void readFrom(DerReader reader)
  {
    reader.enterSequence();
    this.algorithm.readFrom(reader);
    this.subjectPublicKey = reader.readBytes();
    reader.exitSequence();
  }
  
  public void writeTo(DerWriter writer)
  {
    writer.beginSequence();
    this.algorithm.writeTo(writer);
    // Tag 3 is the DER BIT STRING that holds the key.
    writer.writeTaggedBytes(3, this.subjectPublicKey);
    writer.endSequence();
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof SubjectPublicKeyInfo)) {
      return false;
    }
    SubjectPublicKeyInfo info = (SubjectPublicKeyInfo)other;
    // Two infos are equal when the algorithm items and the key bytes match by content.
    return (info.algorithm.items.equals(this.algorithm.items)) && (ByteUtils.areEqual(info.subjectPublicKey, this.subjectPublicKey));
  }
}
