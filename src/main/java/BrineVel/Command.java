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

  public Command(int code, String first, String second, String third)
  {
    StringBuilder sb = new StringBuilder(String.valueOf(code));
    // Null arguments are skipped, so later ones move left: 5, null, "b" gives "5 b".
    for (String arg : new String[] {first, second, third}) {
      if (arg != null) {
        sb.append(' ').append(arg);
      }
    }
    text = sb.toString();
  }
}
