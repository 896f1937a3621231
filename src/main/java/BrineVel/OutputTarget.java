package BrineVel;

public interface OutputTarget
{
  /**
   * The fixed length of the next record, or 0 when records end at a terminator.
   */
  int getRecordLength();

  void write(String token);
}
