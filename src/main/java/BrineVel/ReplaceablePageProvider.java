/*
 * Serves paged results from a PagedSource that can be swapped at runtime: counts and fetches go to
 * the current source, and replacing it closes the old source only while no page is loaded, then
 * calls seek(-1).
 */
package BrineVel;

import java.util.Hashtable;

public class ReplaceablePageProvider extends AbstractPageProvider {

    private PagedSource source;

    public ReplaceablePageProvider(PageContext pageContext, PageMetadata metadata, PagedSource source) {
        super(pageContext, metadata);
        this.source = source;
    }

    @Override
    public void setMetadata(Hashtable<String, ResultMetadata> meta) throws Exception {
        super.setMetadata(meta);
    }

    @Override
    public int getCount() {
        // A null source reports zero rows instead of throwing.
        return source != null ? source.count() : 0;
    }

    @Override
    protected Object fetchAt(int index) throws Exception {
        // The inherited offset is passed along with the index.
        return source != null ? source.fetch(offset, index) : null;
    }

    @Override
    void replaceSource(Object source) throws Exception {
        if (this.source != null && !pageLoaded)
            this.source.close();
        // The cast throws if the argument is not a PagedSource.
        this.source = (PagedSource)source;
        seek(-1);
    }
}
