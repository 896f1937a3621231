package BrineVel;

/**
 * Sends DNS queries over HTTP in one of three modes chosen by settings.getMode(), and forwards
 * results to an optional EventSink.
 */
class DohRequest extends BaseRequest implements RequestListener {
  private DohSettings settings = null;
  private EventSink listener = null;
  private java.util.Hashtable pending = new java.util.Hashtable();
  private boolean active = false;

  //---------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------

  public DohRequest(Object listener, Object appData, DohSettings settings) {

    super(null, appData);
    this.setPersistent(true);
    this.settings = settings;

    // Use the listener as event sink if a recognized object is passed.
    if (listener instanceof EventSink) {
      // Any other listener type leaves listener null, and every notify method then does nothing.
      this.listener = (EventSink)listener;
    }
  }

  //---------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------

  /**
   * Indicates whether this request is active or not.
   */
  @Override
  public boolean isActive() {

    return active;
  }

  /**
   * Sets the active state and resets the pending messages.
   */
  @Override
  public void setActive(boolean value) {

    // Test state before change.
    if (isActive() && value) {
      // Only activating twice throws; deactivating, or activating from inactive, always proceeds.
      throw new ProtocolException(104, "Control is already Active.");
    }

    // Set the url and active state.
    setUrl(settings.getUrl());
    active = value;
    // Pending re-assembly entries are dropped on every state change.
    pending = new java.util.Hashtable();
  }

  /**
   * Sends a DNS query in the configured mode.
   */
  @Override
  public void sendQuery(byte[] value) throws ProtocolException {

    // Nothing to send for empty data.
    if (value == null || value.length == 0) {
      return;
    }

    // Build the packet.
    if (settings.getMode() == 0) {
      // Mode 0 sends the raw message as a POST body with the dns-message media type.
      setUriPath(settings.getPath());
      writeBody(value, 0, value.length);
      setContentType("application/dns-message");
      setAccept("application/dns-message");
      setMethod(POST);
    }
    else if (settings.getMode() == 1) {
      // Mode 1 sends the message URL-encoded in the dns query parameter of a GET.
      setUriPath(ByteUtils.encode(settings.getPath()+"?dns="+
          ByteUtils.encodeUrl(value), new char[]{'='}));
      setAccept("application/dns-message");
      setMethod(GET);
    }
    else if (settings.getMode() == 2) {
      // Mode 2 does not use the message bytes; the query comes from the configured name and type.
      setUriPath(settings.getPath()+"?name="+settings.getName()+
                   "&ct=application/dns-json"+
                   "&do=false&cd=1&type="+settings.getType());
      setMethod(GET);
    }

    // This runs for every mode, including values other than 0 to 2, which leave the request
    // settings unchanged.
    sendChunk(getBody(), getRequestName(), getRequestKind());
  }

  /**
   * Create a block to represent this outbound message.
   */
  private void sendChunk(byte[] chunk, String name, int kind) {

    // Load or create the entry used for re-assembly.
    DnsMessage message = null;
    // Entries are keyed by request name and kind joined with ':', e.g. name "q" and kind 1 give
    // "q:1".
    String key = name+":"+kind;
    if (!pending.containsKey(key)) {
      message = new DnsMessage();
      MapUtil.put(pending, key, message);
    }
    else {
      message = (DnsMessage)MapUtil.get(pending, key);
    }

    // Apply the chunk.
    message.setData(chunk);

    // Send the packet to the settings object.
    this.settings.writeChunk(message.getData(), name, kind);

    // Write the chunk to the socket.
    try {
      // A ProtocolException from the flush is swallowed so the message is still cleared.
      this.flushRequest(false, false);
    }
    catch (ProtocolException ex) {
      // Ignored.
    }

    // Flush the message data and unset.
    message.clear();
  }

  //---------------------------------------------------------------
  // Inherited Methods
  //---------------------------------------------------------------

  /**
   * Forwards a status to the listener.
   */
  @Override
  public void notifyError(int code, String error) {

    if (listener != null) {
      listener.onStatus(code, error);
    }
  }

  /**
   * Forwards text to the listener.
   */
  @Override
  public void sendText(String value) {

    if (listener != null) {
      listener.onText(getRequestName(), getRequestKind(), value);
    }
  }

  @Override
  public void notifyBlock(byte[] blob, String name, String mediaType,
                          String extension, boolean[] flags) {
    if (listener != null) {
      listener.onBlob(getRequestName(), getRequestKind(), blob,
                       name, mediaType, extension, flags);
    }
  }

  @Override
  public void flush() {

    super.flushBuffer();
  }

  @Override
  public void finish() {

    super.completeRequest();
  }

  @Override
  public void reset() {

    super.clearState();
  }

}
