package BrineVel;

public class TrailingNewlineWriter extends TokenWriter 
{
  private int limit;
  private int recordLength;
  private PrefixedTarget target;

  public TrailingNewlineWriter(final PrefixedTarget target) {
    // limit comes from the target's maximum length. recordLength -1 means no fixed record length.
    limit = (this.target = target).getMaxLength();
    recordLength = -1;
  }

  @Override
  public void setOutput(final OutputTarget writer) {
    super.setOutput(writer);
    if (writer != null) {
      recordLength = writer.getRecordLength();
    }
  }

  @Override
  public void finish() throws ProtocolException {
    // A newline is added only when text is buffered in state 1.
    if (getState() == 1 && getLength() > 0) {
      appendChar('\n');
    }
    super.finish();
  }

  @Override
  protected boolean isTerminator(final char c) {
    // With a record length set, a token ends at exactly that length whatever the character.
    // emitToken() resets it to -1, so it applies to one token only.
    if (recordLength > 0) {
      return getLength() == recordLength;
    }
    return super.isTerminator(c);
  }

  @Override
  protected boolean isSkipped(final char c) {
    // No character is skipped.
    return false;
  }

  @Override
  protected void appendToken(final Token token, final char character) {
    super.appendToken(token, character);
    // Reaching the target's maximum length forces the token out.
    if (getLength() == limit) {
      emitToken(token, false);
    }
  }

  @Override
  protected void emitToken(final Token token, final boolean skipped) {
    recordLength = -1;
    super.emitToken(token, skipped);
  }

  @Override
  protected void appendChar(final char c) {
    super.appendChar(c);
    // once two characters are buffered without an output, switch to the target
    if (target != null && getOutput() == null && getLength() == 2) {
      // The first two characters become the target's prefix, and setOutput() then loads
      // recordLength from the target.
      target.setPrefix(getText());
      setOutput(target);
    }
  }
}
