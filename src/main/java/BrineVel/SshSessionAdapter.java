package BrineVel;

/**
 * Forwards SSH session events to the listener. Each callback is a no-op when no listener is set.
 */
public class SshSessionAdapter
implements SshSessionEvents 
{
  private SshSession session = null;
  private SshSessionListener listener = null;

  public SshSessionAdapter() {
    this(null);
  }
  public SshSessionAdapter(final SshSessionListener listener) {
    this(listener, null);
  }

  public SshSessionAdapter(final SshSessionListener listener, final Object owner) {
    this.listener = listener;
    try {
      // Without an owner, the adapter itself is passed as owner.
      session = new SshSession(this, owner == null ? this : owner);
      // Defaults below are set while configuring is true and cleared after the block.
      session.configuring = true;
      session.setEnabled(false);
      session.setLocalPort(0);
      session.setAuthMode(2);
      // Compression may be negotiated as none or zlib.
      session.setCompressionAlgorithms("none,zlib");
      // In SSH negotiation the client's list order sets preference, so the CTR ciphers are offered
      // ahead of the GCM and chacha20 ones.
      String algorithms = "aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com";
      session.setEncryptionAlgorithms(algorithms);
      // No extra algorithms are added beyond the lists set here.
      session.setExtraAlgorithms("");
      // Curve25519 and SHA-2 groups come first. The SHA-1 groups and GSS exchanges are offered
      // last as fallbacks.
      algorithms = "curve25519-sha256,curve25519-sha256@libssh.org,diffie-hellman-group-exchange-sha256,diffie-hellman-group14-sha256,diffie-hellman-group16-sha512,diffie-hellman-group18-sha512,ecdh-sha2-nistp256,ecdh-sha2-nistp384,ecdh-sha2-nistp521,diffie-hellman-group-exchange-sha1,diffie-hellman-group14-sha1,diffie-hellman-group1-sha1,gss-group14-sha256,gss-group16-sha512,gss-nistp256-sha256,gss-curve25519-sha256,gss-group14-sha1,gss-gex-sha1";
      session.setKeyExchangeAlgorithms(algorithms);
      // SHA-2 HMACs lead the list. Truncated, etm and umac variants are accepted after them.
      algorithms = "hmac-sha2-256,hmac-sha2-512,hmac-sha1,hmac-md5,hmac-ripemd160,hmac-sha1-96,hmac-md5-96,hmac-sha2-256-96,hmac-sha2-512-96,hmac-ripemd160-96,hmac-sha2-256-etm@openssh.com,hmac-sha2-512-etm@openssh.com,hmac-sha2-256-96-etm@openssh.com,hmac-sha2-512-96-etm@openssh.com,umac-64@openssh.com,umac-64-etm@openssh.com,umac-128@openssh.com,umac-128-etm@openssh.com";
      session.setMacAlgorithms(algorithms);
      session.setHost("");
      // Port 22 is the standard SSH port; the host stays empty until set.
      session.setPort(22);
      // Ed25519 and ECDSA host keys are preferred, while RSA, DSS and x509v3 keys are still
      // accepted.
      algorithms = "ssh-ed25519,ecdsa-sha2-nistp256,ecdsa-sha2-nistp384,ecdsa-sha2-nistp521,rsa-sha2-256,rsa-sha2-512,ssh-rsa,ssh-ed448,ssh-dss,x509v3-sign-rsa,x509v3-sign-dss";
      session.setHostKeyAlgorithms(algorithms);
      session.setUser("");
      session.setTimeout(60);
    } catch (ProtocolException ex) {}
    session.configuring = false;
  }

  public String decodeText(final String request) {
    try {
      return session.decodeText(request);
    } catch (ProtocolException ex) {
      // Checked protocol errors are rethrown unchecked.
      throw new UncheckedProtocolException(ex);
    }
  }
  @Override
  public void onStatus(final int code, final String desc) {
    if (listener != null)
      listener.onStatus(code,desc);
  }
  @Override
  public void onPrompt(final String desc, final int code, final String data) {
    if (listener != null)
      listener.onPrompt(desc, code, data);
  }
  @Override
  public void onError(final int code, final String desc) {
    if (listener != null)
      listener.onError(code,desc);
  }
  @Override
  public void onWarning(final int code, final String desc) {
    if (listener != null)
      listener.onWarning(code,desc);
  }
  @Override
  public void onMessage(final int code, final String desc, final String data) {
    if (listener != null)
      listener.onMessage(code,desc,data);
  }
  @Override
  public void onNotice(final String data) {
    if (listener != null)
      listener.onNotice(data);
  }
  @Override
  public void onFileData(final String name, final byte[] data, final boolean eof) {
    if (listener != null)
      listener.onFileData(name, data, eof);
  }

  @Override
  public void onEntry(final String path) {
    if (listener != null)
      listener.onEntry(path);
  }
  @Override
  public void onDirectory(final String path) {
    if (listener != null)
      listener.onDirectory(path);
  }

  @Override
  public void onFileContent(final String path, final String id, final byte[] data, final boolean[] flags) {
    if (listener != null)
      listener.onFileContent(path, id, data, flags);
  }
  @Override
  public void onPath(final String path) {
    if (listener != null)
      listener.onPath(path);
  }

  @Override
  public void onFileStat(final String path, final String id, final byte[] data, final boolean[] flags) {
    if (listener != null)
      listener.onFileStat(path, id, data, flags);
  }
  @Override
  public void onBlob(final String path, final String id, final byte[] data) {
    if (listener != null)
      listener.onBlob(path, id, data);
  }

  @Override
  public void onNames(final String[] names) {
    if (listener != null)
      listener.onNames(names);
  }

  @Override
  public void onListing(final String path, final String id, final String subpath, final String[] data, final boolean extended)
  {
    if (listener != null)
      listener.onListing(path, id, subpath, data, extended);
  }

  @Override
  public void onRecord(final byte[] handle, final String path, final String id, final String attr, final String oldpath, final String newpath, final boolean[] flags) {
    if (listener != null)
      listener.onRecord(handle, path, id, attr, oldpath, newpath, flags);
  }

  @Override
  public void onRemoved(final String path) {
    if (listener != null)
      listener.onRemoved(path);
  }
}
