/*
 * Serves result pages by index through the subclass's fetchAt and records which page was read
 * last; seek moves the position without fetching.
 */
package BrineVel;

import java.util.Hashtable;

/**
 * Gives the pages of a result by index; offset is the page read last (-1 for none).
 */
public abstract class AbstractPageProvider implements ResultPageProvider {

    protected final PageContext pageContext;
    protected final PageMetadata pageMetadata;
    protected Hashtable<String, ResultMetadata> metadata;
    protected int offset = -1;
    protected boolean pageLoaded;

    public AbstractPageProvider(PageContext pageContext, PageMetadata pageMetadata) {
        this.pageContext = pageContext;
        this.pageMetadata = pageMetadata;
    }

    public void setMetadata(Hashtable<String, ResultMetadata> meta) throws Exception {
        metadata = meta;
    }

    protected abstract Object fetchAt(int index) throws Exception;

    abstract void replaceSource(Object source) throws Exception;

    @Override
    public Object getPage(int index) throws Exception {
        Object page = fetchAt(index);
        // Set only after fetchAt returns, so a fetch that throws leaves offset and pageLoaded as
        // they were.
        offset = index;
        pageLoaded = true;
        return page;
    }

    protected void seek(int index) {
        // pageLoaded false marks offset as a position moved to, not a page already fetched.
        offset = index;
        pageLoaded = false;
    }
}
