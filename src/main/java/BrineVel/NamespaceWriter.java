/*
 * Keeps one namespace string and an enabled flag for a feed writer. clear resets both to empty and
 * disabled, and release drops the owner reference.
 */
package BrineVel;

/**
 * Holds one XML namespace of a feed writer.
 **/
public class NamespaceWriter
{
    private FeedWriterBase owner;
    private String namespace = "";
    private boolean enabled = false;

    public NamespaceWriter(FeedWriterBase owner, Object rt)
    {
        this.owner = owner;
    }

    public void release()
    {
        owner = null;
    }

    public void clear()
    {
        namespace = "";
        enabled = false;
    }

    public void setEnabled(boolean value)
    {
        enabled = value;
    }

    public void setNamespace(String value)
    {
        namespace = value;
    }
}
