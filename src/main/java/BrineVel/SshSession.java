package BrineVel;

/**
 * SSH session settings; decodeText reads ("Name") or sets ("Name=Value") one.
 */
public class SshSession extends SshTransport
{
  public SshSession(SshSessionEvents events, Object owner)
  {
    super(events, owner);
  }

  public void setLocalPort(int value) { put("LocalPort", value); }
  public void setAuthMode(int value) { put("AuthMode", value); }

  public String decodeText(String request)
  {
    return config(request);
  }
}
