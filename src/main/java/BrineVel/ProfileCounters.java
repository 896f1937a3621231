/*
 * Holds per-phase profiling state for twelve phases, from connect through close, plus row, byte,
 * error and time counters. reset zeroes everything, three getters expose the execute, fetch and
 * plan values, and clone produces a copy with its own states.
 */
package BrineVel;

public class ProfileCounters
  implements Cloneable
{
  private ResettableState connectState = new ResettableState();
  private ResettableState parseState = new ResettableState();
  private ResettableState validateState = new ResettableState();
  private ResettableState optimizeState = new ResettableState();
  private ResettableState executeState = new ResettableState();
  private ResettableState fetchState = new ResettableState();
  private ResettableState convertState = new ResettableState();
  private ResettableState writeState = new ResettableState();
  private ResettableState planState = new ResettableState();
  private ResettableState sortState = new ResettableState();
  private ResettableState aggregateState = new ResettableState();
  private ResettableState closeState = new ResettableState();
  private long rowsRead;
  private long rowsWritten;
  private long bytesRead;
  private int errors;
  private long totalTime;
  
  /**
   * The states are already created by their initializers, so reset here only clears them and
   * zeroes the counters.
   */
  public ProfileCounters()
  {
    reset();
  }
  
  public void reset()
  {
    this.rowsRead = 0L;
    this.rowsWritten = 0L;
    this.bytesRead = 0L;
    this.errors = 0;
    this.totalTime = 0L;
    this.connectState.clear();
    this.parseState.clear();
    this.validateState.clear();
    this.optimizeState.clear();
    this.executeState.clear();
    this.fetchState.clear();
    this.convertState.clear();
    this.writeState.clear();
    this.planState.clear();
    this.sortState.clear();
    this.aggregateState.clear();
    this.closeState.clear();
  }
  
  public String getExecuteName()
  {
    return this.executeState.getValue();
  }
  
  public String getFetchName()
  {
    return this.fetchState.getValue();
  }
  
  public String getPlanName()
  {
    return this.planState.getValue();
  }
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    // super.clone copies the counters but would share the state objects. Each state is therefore
    // replaced with a fresh copy, so later changes to one instance don't reach the other.
    ProfileCounters clone = (ProfileCounters)super.clone();
    clone.connectState = copy(this.connectState);
    clone.parseState = copy(this.parseState);
    clone.validateState = copy(this.validateState);
    clone.optimizeState = copy(this.optimizeState);
    clone.executeState = copy(this.executeState);
    clone.fetchState = copy(this.fetchState);
    clone.convertState = copy(this.convertState);
    clone.writeState = copy(this.writeState);
    clone.planState = copy(this.planState);
    clone.sortState = copy(this.sortState);
    clone.aggregateState = copy(this.aggregateState);
    clone.closeState = copy(this.closeState);
    return clone;
  }
  
  private static ResettableState copy(ResettableState state)
  {
    // Copies the first size() entries of the source buffer into a new state.
    ResettableState copy = new ResettableState();
    copy.append(state.getBuffer(), 0, state.size());
    return copy;
  }
}
