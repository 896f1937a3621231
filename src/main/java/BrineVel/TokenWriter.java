package BrineVel;

/**
 * Splits the characters written to it into tokens, each ended by a terminator
 * ('\n' by default, kept in the token) and handed to the output; '\r' is skipped.
 */
public class TokenWriter
{
  private OutputTarget output;
  private final Token token = new Token();
  private int state;

  public void setOutput(OutputTarget output)
  {
    this.output = output;
  }

  public OutputTarget getOutput()
  {
    return output;
  }

  public void write(String text)
  {
    for (int i = 0; i < text.length(); i++) {
      appendChar(text.charAt(i));
    }
  }

  /**
   * Hands the last token to the output; state 0 is between records, 1 inside one.
   */
  public void finish() throws ProtocolException
  {
    emitToken(token, false);
    state = 0;
  }

  public int getState()
  {
    return state;
  }

  public int getLength()
  {
    return token.text.length();
  }

  public String getText()
  {
    return token.text.toString();
  }

  protected boolean isTerminator(char c)
  {
    return c == '\n';
  }

  protected boolean isSkipped(char c)
  {
    return c == '\r';
  }

  protected void appendToken(Token token, char c)
  {
    token.text.append(c);
  }

  /**
   * Writes the token unless it is empty or skipped, and starts a new one.
   */
  protected void emitToken(Token token, boolean skipped)
  {
    if (!skipped && token.text.length() > 0 && output != null) {
      output.write(token.text.toString());
    }
    token.text.setLength(0);
  }

  protected void appendChar(char c)
  {
    if (isSkipped(c)) {
      return;
    }
    state = 1;
    appendToken(token, c);
    if (isTerminator(c)) {
      emitToken(token, false);
      state = 0;
    }
  }
}
