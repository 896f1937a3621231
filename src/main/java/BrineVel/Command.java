package BrineVel;

/**
 * A command line for a ProtocolEngine: raw text, or a code with up to three arguments.
 */
public class Command
{
  final String text;

  public Command(String text)
  {
    this.text = text;
  }

  public Command(int code, String s, String s2, String s3)
  {
    StringBuilder sb = new StringBuilder(String.valueOf(code));
    for (String arg : new String[] {s, s2, s3}) {
      if (arg != null) {
        sb.append(' ').append(arg);
      }
    }
    text = sb.toString();
  }
}
