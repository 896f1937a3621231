/*
 * Forwards block data, block end and event callbacks to an optional StreamListener and drops them
 * when there is none. It also holds a ProtocolEngine, set up in raw mode with empty data and
 * logging off, which convertText uses to transform text.
 */
package BrineVel;

public class StreamCallbackAdapter implements StreamCallback {
    private ProtocolEngine engine = null;
    private StreamListener listener = null;

    public StreamCallbackAdapter() {
        this(null);
    }

    public StreamCallbackAdapter(StreamListener listener) {
        this(listener, null);
    }

    public StreamCallbackAdapter(StreamListener listener, Object owner) {
        this.listener = listener;

        try {
            // The owner passed to the engine defaults to this adapter.
            this.engine = new ProtocolEngine(this, owner == null ? this : owner);
            // initializing stays true only while the engine is being configured and is cleared
            // afterwards.
            this.engine.initializing = true;
            this.engine.setLogging(false);
            this.engine.setRawMode(true);
            this.engine.setEncoding(4);
            this.engine.setData(new byte[0]);
            this.engine.setTimeout(0);
        } catch (ProtocolException e) {
        }

        this.engine.initializing = false;
    }

    public String convertText(String text) {
        try {
            return this.engine.transform(text);
        } catch (ProtocolException e) {
            // Wraps the checked exception so callers need not declare it.
            throw new ConnectorRuntimeException(e);
        }
    }

    @Override
    public void onBlockData(byte[] data) {
        if (this.listener != null) {
            this.listener.handleData(data);
        }

    }

    @Override
    public void onBlockEnd(byte[] data) {
        if (this.listener != null) {
            this.listener.handleEnd(data);
        }

    }

    @Override
    public void onEvent(int code, String message) {
        if (this.listener != null) {
            this.listener.handleEvent(code, message);
        }

    }
}
