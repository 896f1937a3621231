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

  public CommandWriter(ResultListener listener, Object owner) {
    this.listener = listener;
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
      delegate.setTimeout(60);
      delegate.setEncoding("");
    } catch (ProtocolException e) {
      // defaults that could not be applied are left as they are
    }

    delegate.configuring = false;
  }

  public void writeRaw(String s) {
    try {
      delegate.send(new Command(s));
    } catch (ProtocolException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  public void writeRecord(int code, String s, String s2, String s3) {
    try {
      delegate.send(new Command(code, s, s2, s3));
    } catch (ProtocolException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  public String readValue(String s) {
    try {
      return delegate.config(s);
    } catch (ProtocolException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  @Override
  public void onRecord(int code, String s) {
    if (listener != null) {
      listener.onRecord(code, s);
    }
  }

  @Override
  public void onNamedRecord(String s, int code, String s2) {
    if (listener != null) {
      listener.onNamedRecord(s, code, s2);
    }
  }

  @Override
  public void onEntry(String s, String s2, String s3, long l, String s4, String s5) {
    if (listener != null) {
      listener.onEntry(s, s2, s3, l, s4, s5);
    }
  }

  @Override
  public void onWarning(int code, String s) {
    if (listener != null) {
      listener.onWarning(code, s);
    }
  }

  @Override
  public void onCount(int code) {
    if (listener != null) {
      listener.onCount(code);
    }
  }

  @Override
  public void onError(int code, String s) {
    if (listener != null) {
      listener.onError(code, s);
    }
  }

  @Override
  public void onPair(String s, String s2) {
    if (listener != null) {
      listener.onPair(s, s2);
    }
  }

  @Override
  public void onTriple(int code, String s, String s2) {
    if (listener != null) {
      listener.onTriple(code, s, s2);
    }
  }

  @Override
  public void onFlags(String s, boolean[] flags) {
    if (listener != null) {
      listener.onFlags(s, flags);
    }
  }

  @Override
  public void onHeader(String s, String s2) {
    if (listener != null) {
      listener.onHeader(s, s2);
    }
  }

  @Override
  public void onDetail(String s, String s2, String s3, String s4, String s5, boolean b) {
    if (listener != null) {
      listener.onDetail(s, s2, s3, s4, s5, b);
    }
  }

  @Override
  public void onDataCheck(byte[] data, String s, String s2, String s3, boolean[] flags) {
    if (listener != null) {
      listener.onDataCheck(data, s, s2, s3, flags);
    }
  }

  @Override
  public void onMessage(String s) {
    if (listener != null) {
      listener.onMessage(s);
    }
  }

  @Override
  public void onCode(int code) {
    if (listener != null) {
      listener.onCode(code);
    }
  }

  @Override
  public void onLabeledRecord(String s, int code, String s2) {
    if (listener != null) {
      listener.onLabeledRecord(s, code, s2);
    }
  }

  @Override
  public void onBlock(int code, long l, int length, byte[] data) {
    if (listener != null) {
      listener.onBlock(code, l, length, data);
    }
  }
}
