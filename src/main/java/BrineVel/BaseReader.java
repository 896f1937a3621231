/*
 * Wraps a ParentReader and leaves row movement to subclasses; by default it cannot load further
 * pages or rewind, ignores handlers and fetch size, and setPosition is seek. Column count comes
 * from the inner reader, and close closes the inner reader when it is itself a BaseReader.
 */
package BrineVel;

/**
 * A reader over an inner reader; it reads one page unless a subclass fetches more.
 */
public abstract class BaseReader implements AutoCloseable
{
  protected ParentReader delegate;

  protected BaseReader(ParentReader inner)
  {
    delegate = inner;
  }

  public abstract boolean next() throws Exception;

  public abstract boolean seek(int index) throws Exception;

  public abstract int getAvailableRows() throws Exception;

  public boolean setPosition(int index) throws Exception
  {
    return seek(index);
  }

  public boolean loadNext() throws Exception
  {
    return false;
  }

  public boolean canRewind()
  {
    return false;
  }

  public void addHandler(ItemHandler handler)
  {
  }

  public void setListener(ItemHandler listener)
  {
    addHandler(listener);
  }

  public void setFetchSize(int fetchSize) throws Exception
  {
  }

  public int getColumnCount()
  {
    return delegate == null ? 0 : delegate.getColumnCount();
  }

  @Override
  public void close() throws Exception
  {
    if (delegate instanceof BaseReader) {
      ((BaseReader)delegate).close();
    }
  }
}
