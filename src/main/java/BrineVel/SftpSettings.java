package BrineVel;

/**
 * Local end of an SFTP session.
 */
public class SftpSettings extends ProtocolEngine
{
  public SftpSettings(Object events, Object owner)
  {
    super(events, owner);
  }

  public void setLocalHost(String value) { put("LocalHost", value); }
}
