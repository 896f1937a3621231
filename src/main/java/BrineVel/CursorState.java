/*
 * Holds a readiness flag and a start and end offset; the constructor and reset clear all three.
 */
package BrineVel;

public class CursorState implements Cloneable {
  private boolean ready;
  private long startOffset;
  private long endOffset;

  public CursorState() {
    reset();
  }

  public void reset() {
    ready = false;
    startOffset = 0L;
    endOffset = 0L;
  }

  public boolean isReady() {
    return ready;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
