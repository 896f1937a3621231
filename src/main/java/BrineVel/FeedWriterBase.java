package BrineVel;

/**
 * Base of the feed writers: settings, transfer progress, the config accessor and the event relays.
 **/
public abstract class FeedWriterBase
{
    /**
     * getBytes uses the default charset; the text is plain ASCII, so the bytes come out the same.
     */
    protected static byte[] defaultContentType = "application/atom+xml".getBytes();

    protected FeedSettings settings = new FeedSettings();
    protected TransferProgress[] segments = { new TransferProgress(), new TransferProgress() };
    protected long offset = 0L;

    /**
     * Both arguments are ignored in this class.
     */
    public FeedWriterBase(Object listener, Object rt)
    {
    }

    public void setOffset(long value)
    {
        offset = value;
    }

    /**
     * Does nothing in this class.
     */
    public void dispose(boolean clearProps)
    {
    }

    public abstract void reset() throws ProtocolException;

    public abstract void setLanguage(String value);

    public abstract String getLanguage();

    public abstract void setUserAgent(String value);

    public abstract String getUserAgent();

    /** "Name" queries a setting, "Name=Value" sets it. */
    public String config(String setting) throws ProtocolException
    {
        return config(new ConfigParam(setting));
    }

    /**
     * Throws error 101 for any setting, queries included. Settings a subclass does not handle end
     * here.
     */
    protected String config(ConfigParam param) throws ProtocolException
    {
        throw new ProtocolException(101, "Unknown configuration setting: " + param.getName());
    }

    /**
     * Warnings are dropped unless a subclass overrides this. The other events have to be
     * implemented.
     */
    public void fireWarning(int code, String text)
    {
    }

    public abstract void fireRecord(int code, String text);

    public abstract void fireNamedRecord(String tag, int code, String text, String attr);

    public abstract void fireCount(int count);

    public abstract void fireBlock(int index, long offset, byte[] data);

    public abstract void fireCode(int code);

    public abstract void fireError(int code, String tag);

    public abstract void firePair(String tag, String value);

    public abstract void fireFlags(String tag, boolean[] flags);

    public abstract void fireDetail(String first, String second, String third, String fourth, String fifth, boolean flag);

    public abstract void fireLabeledRecord(String label, int code, String text);

    public abstract void fireTriple(int code, String first, String second);
}
