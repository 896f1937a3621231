package BrineVel;

class ChainedStreamHandler extends EncodedElement {
  HeaderElement headerEncoder = new HeaderElement();
  BodyElement bodyEncoder = new BodyElement();
  TrailerElement trailerEncoder = new TrailerElement();

  public ChainedStreamHandler() {
    tag = 48;
  }

  @Override
  public void writeTo(ElementWriter out) throws ProtocolException {
    ElementWriter content = new ElementWriter();
    headerEncoder.writeTo(content);
    bodyEncoder.writeTo(content);
    trailerEncoder.writeTo(content);
    content.wrap(tag);
    out.write(content.toByteArray());
  }

  @Override
  protected int decodeAt(byte[] data, int offset) {
    int n = headerEncoder.decode(data, offset);
    if (!headerEncoder.complete) {
      return n;
    }
    n = bodyEncoder.decode(data, n);
    if (!bodyEncoder.complete) {
      return n;
    }
    n = trailerEncoder.decode(data, n);
    if (!trailerEncoder.complete) {
      return n;
    }
    return finishDecode(data, n);
  }
}
