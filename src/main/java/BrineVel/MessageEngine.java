/*
 * Exposes message engine settings that are stored through ProtocolEngine.put and read or set
 * through config.
 */
package BrineVel;

/**
 * Message engine settings; localize reads ("Name") or sets ("Name=Value") one.
 */
public class MessageEngine extends ProtocolEngine
{
  public boolean suppressErrors = false;

  public MessageEngine(EngineLogger events, Object owner) throws CoreException
  {
    super(events, owner);
  }

  public void setEventsEnabled(boolean value) { put("EventsEnabled", value); }
  public void setTraceEnabled(boolean value) { put("TraceEnabled", value); }
  public void setWarningsEnabled(boolean value) { put("WarningsEnabled", value); }

  public String localize(String request) throws CoreException
  {
    try {
      return config(request);
    } catch (ProtocolException ex) {
      // The message text is kept; only the exception type changes, and the code becomes 101.
      throw new CoreException(101, ex.getMessage());
    }
  }
}
