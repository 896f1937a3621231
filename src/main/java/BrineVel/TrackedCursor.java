package BrineVel;

public class TrackedCursor
extends CursorWrapper
implements ValueCursor
{
  public TrackedCursor( ConnectionOptions co, ApiProvider api, DataConnection connection )
  {
    super( co, api, connection );
  }

  @Override
  public ParameterInfo[] getParameters()
  {
    if (delegate instanceof ValueCursor)
    {
      return ((ValueCursor)delegate).getParameters();
    }
    return new ParameterInfo[0];
  }

  @Override
  public Object getValue(String name, int type) throws Exception
  {
    if (delegate instanceof ValueCursor)
    {
      if (tracker != null && !muted)
      {
        tracker.report( owner, 3, 1 );
      }
      return ((ValueCursor)delegate).getValue(name, type);
    }
    return null;
  }

  @Override
  public Object getValue(int type) throws Exception
  {
    if (delegate instanceof ValueCursor)
    {
      if (tracker != null && !muted)
      {
        tracker.report( owner, 3, 1 );
      }
      return ((ValueCursor)delegate).getValue(type);
    }
    return null;
  }
}
