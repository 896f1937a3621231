/*
 * Wraps a ProtocolEngine so callers can send commands and read configuration values, and relays
 * every engine callback to an optional ResultListener. The constructor builds the engine with this
 * writer as its listener and applies default settings while the engine's configuring flag is set.
 * writeRaw, writeRecord and readValue forward to the engine and rethrow its checked
 * ProtocolException as an unchecked ProtocolRuntimeException. Each callback checks for a null
 * listener and otherwise passes its arguments on unchanged.
 */
package BrineVel;

public class CommandWriter implements ResultListener {
  private ProtocolEngine delegate = null;
  private ResultListener listener = null;

  public CommandWriter() {
    this(null);
  }

  public CommandWriter(ResultListener listener) {
    this(listener, null);
  }

  /**
   * A null owner makes this writer the engine's owner; a null listener means every callback is
   * dropped.
   */
  public CommandWriter(ResultListener listener, Object owner) {
    this.listener = listener;
    // All defaults sit in one try block, so the first setter that throws skips every setter after
    // it.
    try {
      delegate = new ProtocolEngine(this, owner == null ? this : owner);
      delegate.configuring = true;
      delegate.setEnabled(false);
      delegate.setHost("");
      delegate.setUser("");
      delegate.setPort(0);
      delegate.setFlags(0);
      delegate.setRetryCount(0);
      delegate.setPassword("");
      delegate.setPath("");
      delegate.setQuery("");
      delegate.setBufferSize(0);
      delegate.setContentType("");
      delegate.setMode("write");
      delegate.setProxyHost("");
      delegate.setProxyPort(0);
      // The timeout is the only nonzero numeric default; mode is set to "write".
      delegate.setTimeout(60);
      delegate.setEncoding("");
    } catch (ProtocolException e) {
      // defaults that could not be applied are left as they are
    }

    // Cleared outside the try, so the flag is reset even when a default setter threw.
    delegate.configuring = false;
  }

  /**
   * Sends the text as a single Command; engine failures surface unchecked, so callers need not
   * declare ProtocolException.
   */
  public void writeRaw(String text) {
    try {
      delegate.send(new Command(text));
    } catch (ProtocolException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Like writeRaw, but builds the Command from a numeric code and three string fields.
   */
  public void writeRecord(int code, String first, String second, String third) {
    try {
      delegate.send(new Command(code, first, second, third));
    } catch (ProtocolException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Returns the engine's answer to a configuration request string, wrapping failures the same way.
   */
  public String readValue(String request) {
    try {
      return delegate.config(request);
    } catch (ProtocolException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  @Override
  public void onRecord(int code, String text) {
    if (listener != null) {
      listener.onRecord(code, text);
    }
  }

  @Override
  public void onNamedRecord(String name, int code, String text) {
    if (listener != null) {
      listener.onNamedRecord(name, code, text);
    }
  }

  @Override
  public void onEntry(String name, String path, String type, long size, String modified, String owner) {
    if (listener != null) {
      listener.onEntry(name, path, type, size, modified, owner);
    }
  }

  @Override
  public void onWarning(int code, String text) {
    if (listener != null) {
      listener.onWarning(code, text);
    }
  }

  @Override
  public void onCount(int count) {
    if (listener != null) {
      listener.onCount(count);
    }
  }

  @Override
  public void onError(int code, String text) {
    if (listener != null) {
      listener.onError(code, text);
    }
  }

  @Override
  public void onPair(String name, String value) {
    if (listener != null) {
      listener.onPair(name, value);
    }
  }

  @Override
  public void onTriple(int code, String name, String value) {
    if (listener != null) {
      listener.onTriple(code, name, value);
    }
  }

  @Override
  public void onFlags(String name, boolean[] flags) {
    if (listener != null) {
      listener.onFlags(name, flags);
    }
  }

  @Override
  public void onHeader(String name, String value) {
    if (listener != null) {
      listener.onHeader(name, value);
    }
  }

  @Override
  public void onDetail(String first, String second, String third, String fourth, String fifth, boolean flag) {
    if (listener != null) {
      listener.onDetail(first, second, third, fourth, fifth, flag);
    }
  }

  /**
   * accept is passed on as the same array reference, so any element the listener sets is visible
   * to the caller of onDataCheck.
   */
  @Override
  public void onDataCheck(byte[] data, String subject, String issuer, String status, boolean[] accept) {
    if (listener != null) {
      listener.onDataCheck(data, subject, issuer, status, accept);
    }
  }

  @Override
  public void onMessage(String text) {
    if (listener != null) {
      listener.onMessage(text);
    }
  }

  @Override
  public void onCode(int code) {
    if (listener != null) {
      listener.onCode(code);
    }
  }

  @Override
  public void onLabeledRecord(String label, int code, String text) {
    if (listener != null) {
      listener.onLabeledRecord(label, code, text);
    }
  }

  @Override
  public void onBlock(int code, long position, int length, byte[] data) {
    if (listener != null) {
      listener.onBlock(code, position, length, data);
    }
  }
}
