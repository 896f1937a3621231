package BrineVel;

/**
 * Stream engine settings; decode reads ("Name") or sets ("Name=Value") one.
 */
public class StreamEngine extends ProtocolEngine
{
  public StreamEngine(UpcallSink events, Object owner)
  {
    super(events, owner);
  }

  public void setLevel(int value) { put("Level", value); }
  public void setName(String value) { put("Name", value); }
  public void setValue(String value) { put("Value", value); }

  public String decode(String request)
  {
    return config(request);
  }
}
