/*
 * Stores the SSH algorithm lists through the inherited put under fixed setting names, one setter
 * per list. The constructor passes events and owner to ProtocolEngine unchanged.
 */
package BrineVel;

/**
 * The algorithm lists an SSH session offers, each a comma list.
 */
public class SshTransport extends ProtocolEngine
{
  public SshTransport(Object events, Object owner)
  {
    super(events, owner);
  }

  /**
   * The value is stored as given, and the comma list is not split or checked here.
   */
  public void setCompressionAlgorithms(String value) { put("CompressionAlgorithms", value); }
  public void setEncryptionAlgorithms(String value) { put("EncryptionAlgorithms", value); }
  public void setExtraAlgorithms(String value) { put("ExtraAlgorithms", value); }
  public void setKeyExchangeAlgorithms(String value) { put("KeyExchangeAlgorithms", value); }
  public void setMacAlgorithms(String value) { put("MacAlgorithms", value); }
  public void setHostKeyAlgorithms(String value) { put("HostKeyAlgorithms", value); }
}
