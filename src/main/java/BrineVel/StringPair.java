package BrineVel;

/**
 * A data record for holding two strings
 */
final class StringPair
{
  /** The first string */
  public final String first;
  /** The second string */
  public final String second;

  /**
   * Constructor
   */
  public StringPair( String first, String second )
  {
    this.first = first;
    this.second = second;
  }
}
