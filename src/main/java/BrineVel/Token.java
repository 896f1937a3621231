package BrineVel;

/**
 * The text of the token being built.
 */
public class Token
{
  final StringBuilder text = new StringBuilder();
}
