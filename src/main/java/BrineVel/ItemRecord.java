package BrineVel;

class ItemRecord {
  public int version = 0;
  ElementEntry body = new ElementEntry();

  public void readFrom(final DerReader reader) {
    reader.enterSequence();
    version = reader.readInteger();
    body.read(reader);
    reader.exitSequence();
  }
}
