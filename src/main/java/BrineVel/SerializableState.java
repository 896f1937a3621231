package BrineVel;

class SerializableState
{
  public NestedMessage attributes = new NestedMessage();
  public byte[] payload = SharedConstants.EMPTY_BYTES;
  
  public void readFrom(DerReader reader)
  {
    reader.enterSequence();
    this.attributes.readFrom(reader);
    this.payload = reader.readBytes();
    reader.exitSequence();
  }
  
  public void writeTo(DerWriter writer)
  {
    writer.beginSequence();
    this.attributes.writeTo(writer);
    writer.writeTaggedBytes(3, this.payload);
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
