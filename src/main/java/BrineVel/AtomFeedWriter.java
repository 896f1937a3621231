/*
 * Collects the settings for an Atom feed (author, user agent, language, entry limit) and forwards
 * the base class's fire notifications to an optional TraceListener. The constructor creates the
 * two namespace writers, sets UTF-8 encoding and then calls reset. reset rebuilds the content
 * buffer and its writer, clears the entries and binds both namespaces to the Atom namespace URI.
 * config handles "MaxEntries" itself and passes every other parameter to the base class. The fire
 * methods do nothing without a listener, except fireWarning, which also calls the base version.
 */
package BrineVel;

import java.util.Vector;

/**
 * Writes Atom feed XML.
 **/
public class AtomFeedWriter extends FeedWriterBase
{
    private static final byte[] utf8Bom = new byte[]{(byte)0xEF, (byte)0xBB, (byte)0xBF };
    private static String xmlnsAttribute = "xmlns";

    private Vector entries = new Vector();

    private ContentBuffer contentBuffer = new ContentBuffer();
    private ContentWriter contentWriter = null;

    private WriterState state = new WriterState();
    private byte[] contentType = AtomFeedWriter.defaultContentType;

    protected NamespaceWriter primaryNS = null;
    protected NamespaceWriter secondaryNS = null;

    private String authorName = "";
    private String authorEmail = "";
    private String userAgent = "";
    private String language = "";

    /**
     * -1 until a MaxEntries value is configured.
     */
    private int maxEntries = -1;
    private TraceListener listener = null;

    public AtomFeedWriter(Object listener, Object rt)
    {
        super( listener, rt);

        // The listener arrives as a plain Object; only a TraceListener is kept, so any other type
        // leaves listener null and the fire methods forward nothing.
        if (listener instanceof TraceListener)
            this.listener = (TraceListener )listener;

        setOffset(0L);

        // Initialize namespaces.
        primaryNS = new NamespaceWriter(this, rt);
        // Both namespace writers must exist before reset runs, since reset calls clear and
        // setNamespace on them.
        secondaryNS = new NamespaceWriter(this, rt);

        // Set before reset and not touched by reset, so UTF-8 remains in effect across later
        // resets.
        settings.setEncoding("UTF-8");

        try
        {
            // Brings the new object to the same state that a later call to reset produces.
            reset();
        } catch (ProtocolException e){}   // Do nothing.
    }

    @Override
    public void dispose(boolean clearProps)
    {
        if (primaryNS != null)
            primaryNS.release();
        if (secondaryNS != null)
            secondaryNS.release();

        // clearProps is passed on to the base class unchanged, after both namespace writers are
        // released.
        super.dispose(clearProps);// Clean up members.
    }

    @Override
    public void reset()
            throws ProtocolException
    {
        contentBuffer = new ContentBuffer();
        // The writer wraps the new buffer's stream, so it must be created after the buffer is
        // replaced.
        contentWriter = new ContentWriter(contentBuffer.getStream());
        state = new WriterState();
        contentType = AtomFeedWriter.defaultContentType;

        // The entry Vector is emptied in place rather than replaced.
        entries.clear();

        primaryNS.clear();
        primaryNS.setEnabled(true);
        secondaryNS.clear();
        secondaryNS.setEnabled(true);

        // The primary and secondary namespaces are always the Atom namespace.
        primaryNS.setNamespace("http://www.w3.org/2005/Atom");
        secondaryNS.setNamespace("http://www.w3.org/2005/Atom");
    }

    @Override
    public void setLanguage(String value)
    {
        language = value;
    }

    @Override
    public String getLanguage()
    {
        return language;
    }

    @Override
    public void setUserAgent(String value)
    {
        // The user agent goes through ByteUtils.clean before it is stored, while language, author
        // name and author email are stored as given.
        userAgent = ByteUtils.clean(value);
    }

    @Override
    public String getUserAgent()
    {
        return userAgent;
    }

    public void setAuthorEmail(String value)
    {
        authorEmail = value;
    }

    public void setAuthorName(String value)
    {
        authorName = value;
    }

    @Override
    protected String config(ConfigParam param)
            throws ProtocolException
    {
        if (param.is("MaxEntries"))
        {
            // A query returns the current limit as a decimal string, for example "-1" before any
            // set; otherwise the parameter's integer is stored and an empty string returned, so
            // setting 10 and then querying yields "10".
            if (param.isQuery())
            {
                return ""+maxEntries;
            }
            maxEntries = param.getInt();
            return "";
        }

        // Parameters other than MaxEntries are handled by the base class.
        return super.config(param);
    }

    @Override
    public void fireRecord(int code, String value)
    {
        if (listener != null)
            listener.onRecord( code, value);
    }

    @Override
    public void fireNamedRecord(String tag, int code, String value, String attr)
    {
        if (listener != null)
            listener.onNamedRecord( tag, code, value);
    }

    @Override
    public void fireWarning(int code, String value)
    {
        // The base class receives the warning first, whether or not a listener is present.
        super.fireWarning( code, value);
        if (listener != null)
            listener.onWarning( code, value);
    }

    @Override
    public void fireCount(int count){
        if (listener != null)
            listener.onCount( count);
    }

    @Override
    public void fireBlock(int index, long offset, byte[] data)
    {
        // segments[index].resolve(offset) is evaluated only when a listener exists, and index must
        // be a valid position in segments.
        if (listener != null)
            listener.onBlock( index, offset, segments[index].resolve(offset), data);
    }

    @Override
    public void fireCode(int code)
    {
        if (listener != null)
            listener.onCode( code);
    }

    @Override
    public void fireError(int code, String tag)
    {
        if (listener != null)
            listener.onError( code, tag);
    }

    @Override
    public void firePair(String tag, String value)
    {
        if (listener != null)
            listener.onPair( tag, value);
    }

    @Override
    public void fireFlags(String tag, boolean[] flags)
    {
        if (listener != null)
            listener.onFlags( tag, flags);
    }

    @Override
    public void fireDetail(String first, String second, String third, String fourth, String fifth, boolean flag)
    {
        if (listener != null)
            listener.onDetail( first, second, third, fourth, fifth, flag);
    }

    @Override
    public void fireLabeledRecord(String label, int code, String value)
    {
        if (listener != null)
            listener.onLabeledRecord( label, code, value);
    }

    @Override
    public void fireTriple(int code, String first, String second)
    {
        if (listener != null)
            listener.onTriple( code, first, second);
    }
}
