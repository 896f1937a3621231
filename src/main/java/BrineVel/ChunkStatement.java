package BrineVel;

/**
 * A flat result: the values of all rows, row after row.
 */
public class ChunkStatement
{
  private final String[] values;

  public ChunkStatement(String[] values)
  {
    this.values = values;
  }

  public String[] getValues()
  {
    return this.values;
  }
}
