package BrineVel;

class SerializableState
{
  public NestedMessage attributes = new NestedMessage();
  public byte[] payload = SharedConstants.EMPTY_BYTES;
  
  public void readFrom(DerReader reader)
  {
    reader.beginSequence();
    this.attributes.read(reader);
    this.payload = reader.readOctetString();
    reader.endSequence();
  }
  
  public void writeTo(ProtoWriter writer)
  {
    writer.beginSequence();
    this.attributes.write(writer);
    writer.writeOctetString(this.payload);
    writer.endSequence();
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof SerializableState)) {
      return false;
    }
    SerializableState state = (SerializableState)other;
    return (state.attributes.items.equals(this.attributes.items)) && (ByteUtils.areEqual(state.payload, this.payload));
  }
}
