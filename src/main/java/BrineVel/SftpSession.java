package BrineVel;

/**
 * SFTP session settings; decodeText reads ("Name") or sets ("Name=Value") one.
 */
public class SftpSession extends SftpSettings
{
  public SftpSession(SftpSessionEvents events, Object owner)
  {
    super(events, owner);
  }

  public void setRemoteHost(String value) { put("RemoteHost", value); }

  public String decodeText(String request)
  {
    return config(request);
  }
}
