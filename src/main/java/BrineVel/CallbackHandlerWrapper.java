/*
 * Wraps an HttpClientEngine so a URL can be fetched as a string in one call, with the wrapper
 * itself acting as the engine's transfer listener. The constructor builds and configures the
 * engine once. The transfer callbacks then run during each fetch and are relayed to an optional
 * TransferEventListener. Checked protocol errors from a fetch are rethrown unchecked.
 */
package BrineVel;

public class CallbackHandlerWrapper
  implements TransferListener
{
  private HttpClientEngine engine = null;
  private TransferEventListener listener = null;
  
  public CallbackHandlerWrapper()
  {
    this(null);
  }
  
  public CallbackHandlerWrapper(TransferEventListener listener)
  {
    this(listener, null);
  }
  
  public CallbackHandlerWrapper(TransferEventListener listener, Object callbackProvider)
  {
    this.listener = listener;
    try
    {
      // When no callback provider is supplied, the wrapper passes itself as both the transfer
      // listener and the provider.
      this.engine = new HttpClientEngine(this, callbackProvider == null ? this : callbackProvider);
      // The configuring flag is raised around the setup calls and lowered afterwards. A
      // ProtocolException from these setters is swallowed, so construction still finishes with
      // whatever settings were applied.
      this.engine.configuring = true;
      this.engine.setPersistent(false);
      this.engine.setTimeout(0);
      this.engine.setUserAgent("");
    }
    catch (ProtocolException ex) {}
    this.engine.configuring = false;
  }
  
  public String readString(String url)
  {
    try
    {
      return this.engine.fetchString(url);
    }
    catch (ProtocolException ex)
    {
      // This converts the checked ProtocolException so readString needs no throws clause; the
      // cause stays attached.
      throw new WrappedRuntimeException(ex);
    }
  }
  
  @Override
  public void onEvent(int status, String reason)
  {
    // With no listener, status, data and record events are silently dropped.
    if (this.listener != null) {
      this.listener.onEvent(status, reason);
    }
  }
  
  @Override
  public void onData(byte[] data)
  {
    if (this.listener != null) {
      this.listener.onData(data);
    }
  }
  
  @Override
  public void onRecord(int id, String correlationId, int responseCode, String contentType, String content, String charset, int expires)
  {
    if (this.listener != null) {
      this.listener.onRecord(id, correlationId, responseCode, contentType, content, charset, expires);
    }
  }
}
