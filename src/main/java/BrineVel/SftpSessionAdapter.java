package BrineVel;

/**
 * Forwards session events to the listener. Every callback does nothing when the listener is null.
 */
public class SftpSessionAdapter
implements SftpSessionEvents
{
  private SftpSession session = null;
  private SftpSessionListener listener = null;

  public SftpSessionAdapter() {
    this(null);
  }
  public SftpSessionAdapter(final SftpSessionListener listener) {
    this(listener, null);
  }
  public SftpSessionAdapter(final SftpSessionListener listener, final Object owner) {
    this.listener = listener;
    try {
      // Without an owner, the adapter itself is passed as owner.
      session = new SftpSession(this, owner == null ? this : owner);
      // Defaults are applied while configuring is true. A ProtocolException stops the remaining
      // setters silently, and the earlier ones stay applied.
      session.configuring = true;
      session.setEnabled(false);
      session.setLocalHost("");
      session.setRemoteHost("");
    } catch (ProtocolException ex) {}
    session.configuring = false;
  }
  public String decodeText(final String request) {
    try {
      return session.decodeText(request);
    } catch (ProtocolException ex) {
      // Checked protocol errors are rethrown unchecked, so callers need no throws clause.
      throw new UncheckedProtocolException(ex);
    }
  }
  @Override
  public void onFlags(final int id, final boolean[] flags) {
    if (listener != null)
      listener.onFlags(id, flags);
  }
  @Override
  public void onCode(final int id) {
    if (listener != null)
      listener.onCode(id);
  }

  @Override
  public void onEntry(final String key, final int value, final int rowIndex, final String textValue, final boolean[] flags) {
    if (listener != null)
      listener.onEntry(key, value, rowIndex, textValue, flags);
  }
  @Override
  public void onNames(final String[] names, final boolean[] mask) {
    if (listener != null)
      listener.onNames(names, mask);
  }
  @Override
  public void onData(final byte[] data, final String name, final long offset, final int length) {
    if (listener != null)
    {
      listener.onData(data, name, offset, length);
    }
  }
}
