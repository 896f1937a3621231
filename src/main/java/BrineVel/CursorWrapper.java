package BrineVel;

/**
 * Wraps the cursor of a connection; value reads are reported to the API's usage tracker.
 */
public class CursorWrapper
{
  protected Object delegate;
  protected ApiProvider tracker;
  protected Object owner;
  protected boolean muted;

  public CursorWrapper(ConnectionOptions co, ApiProvider api, DataConnection connection)
  {
    owner = co;
    tracker = api;
    delegate = connection;
  }
}
