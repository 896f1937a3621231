/*
 * Encodes and decodes a tagged structure made of three nested TaggedField parts in a fixed order:
 * header, body, trailer. encode writes all three into a scratch buffer and wraps it with the tag.
 * parseContent decodes the parts one after another, each starting at the offset where the previous
 * one ended.
 */
package BrineVel;

class ChainedStreamHandler extends TaggedField {
  TaggedField headerEncoder = new TaggedField();
  TaggedField bodyEncoder = new TaggedField();
  TaggedField trailerEncoder = new TaggedField();

  public ChainedStreamHandler() {
    tag = 48;
  }

  @Override
  public void encode(DerOutputBuffer out) throws CoreException {
    DerOutputBuffer content = new DerOutputBuffer();
    headerEncoder.encode(content);
    bodyEncoder.encode(content);
    trailerEncoder.encode(content);
    content.wrapWithTag(tag);
    out.write(content.toByteArray());
  }

  @Override
  protected int parseContent(byte[] data, int offset) throws CoreException {
    int n = headerEncoder.decode(data, offset);
    // A part that is not fully decoded stops parsing at the offset it reached, so later parts are
    // never read from the wrong position.
    if (!headerEncoder.isDecoded) {
      return n;
    }
    n = bodyEncoder.decode(data, n);
    if (!bodyEncoder.isDecoded) {
      return n;
    }
    n = trailerEncoder.decode(data, n);
    if (!trailerEncoder.isDecoded) {
      return n;
    }
    return finishDecode(data, n);
  }
}
