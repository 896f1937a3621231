/*
 * Walks a flat string array from a ChunkStatement as fixed-width rows of 19 values. nextRow moves
 * the row offset, and getValue reads a column relative to it.
 */
package BrineVel;

public class ChunkCursor
{
  private String[] vals;
  private int pos;
  
  public ChunkCursor(ChunkStatement stmt)
  {
    this.vals = stmt.getValues();
    // Starting one row before zero makes the first nextRow land on offset 0.
    this.pos = -19;
  }
  
  public boolean nextRow()
  {
    if (this.vals == null) {
      return false;
    }
    int tempPos = this.pos + 19;
    if (tempPos >= this.vals.length) {
      return false;
    }
    this.pos = tempPos;
    return true;
  }
  
  public boolean isFlagSet()
  {
    try
    {
      String isLongRunning = getValue(8);
      // Column 8 defaults to true when the value cannot be parsed, and also when any exception is
      // thrown.
      return StringHelper.parseBoolean(isLongRunning, true);
    }
    catch (Exception e) {}
    return true;
  }
  
  public String getValue(int n)
  {
    if ((-1 < n) && (n < 19)) {
      return this.vals[(this.pos + n)];
    }
    return null;
  }
}
