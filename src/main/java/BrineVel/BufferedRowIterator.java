package BrineVel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows page by page from the cursor through a paged reader. Optionally it keeps recent pages
 * in a RowBuffer so that rewind() can return to the first page.
 */
public class BufferedRowIterator extends AbstractColumnReader
{
    private List<ItemHandler> handlers;
    
    /**
     * The source of fetched rows.
     */
    private QueryCursor source; 
    /**
     * Index of the current page among all pages advanced through. It is incremented once per
     * advance, including for empty pages.
     */
    private int bufferIndex;
    /**
     * Absolute row index of the first row of the current page. It is the sum of the row counts of
     * the pages already left.
     */
    private int baseIndex;
    /**
     * The first fetch reads without asking hasNext(). Later fetches stop once hasNext() is false.
     */
    private boolean fetched;
    
    /**
     * The buffer for storing previously fetched values.
     */
    private RowBuffer buffer; 

    public BufferedRowIterator(QueryResult result, QueryCursor cursor, PagedColumnReader reader)
    {
        super(result, reader);
        source = cursor;
        bufferIndex = 0;
        baseIndex = 0;
        handlers = new ArrayList<ItemHandler>();
    }

    /**
     * A length of zero or less leaves buffering off. The page loaded at this moment becomes the
     * first buffered entry.
     */
    public void enableBuffering(int length) throws Exception
    {
        if (length > 0)
        {
            ((PagedColumnReader)delegate).setBuffered(true);
            buffer = new RowBuffer(length);
            buffer.add(((PagedColumnReader)delegate).getPage());
        }
    }

    @Override
    public boolean next() throws Exception
    {
        // Rows are served from the current page first. Only when it is exhausted is another page
        // buffered or fetched.
        if(delegate.next())
        {
            return true;
        }

        return advance();
    }

    @Override
    public boolean seek(int index) throws Exception
    {
        if (index == -1)
        {
            // When index is -1, there are three cases:
            // 1. The buffer has data: rewind to the first buffered row.
            // 2. Rows were already read past the first one and are no longer available: fail.
            // 3. Otherwise reset the underlying reader.
         
            if (buffer != null && buffer.size() > 0)
            {
                return rewind();
            }
            else if (bufferIndex > 0)
            {
                return false;
            }
            
            baseIndex = 0;
            return delegate.seek(-1);
        }
        
        // Rows of earlier pages cannot be reached by seek. The reported range spans the current
        // page: baseIndex 100 with 50 rows gives 100 to 149.
        if (index < baseIndex)
        {
            throw ErrorFactory.create(ErrorCategory.CORE, "Index out of range: The index must be between {0} and {1}.", baseIndex, baseIndex + ((AbstractColumnReader)delegate).getRowCount() - 1);
        }
        
        // Absolute index 120 with baseIndex 100 seeks row 20 of the current page.
        int relativeIndex = index - baseIndex;
        return delegate.seek(relativeIndex);
    }

    @Override
    public void addHandler(ItemHandler handler) 
    {
        // Null and already-registered handlers are ignored, so each handler runs once per fetch.
        if (handler != null && !handlers.contains(handler))
        {
            handlers.add(handler);
        }
    }
    
    @Override
    public void close() throws Exception
    {
        // A second close does nothing.
        if (closed)
        {
            return;
        }
        
        if (buffer != null)
        {
            buffer.clear();
        }
        
        handlers.clear();
        
        bufferIndex = 0;
        baseIndex = 0;
        
        if (source != null)
        {
            // A failure closing the source is only logged, so super.close() still runs.
            try
            {
                source.close();
            }
            catch (Exception ex)
            {
                job.log(1, LogMessages.texts.get("Warning"), StringHelper.getMessage(ex));
            }
        }
        
        super.close();
    }

    @Override
    public int getColumnCount()
    {
        return delegate.getColumnCount();
    }
    
    @Override
    public ColumnInfo[] getColumns() throws Exception
    {
        return delegate.getColumns();
    }

    @Override
    public int getCursor() throws Exception
    {
        // Converts the page-relative cursor to an absolute row index.
        return baseIndex + ((PagedColumnReader)delegate).getCursor();
    }

    /**
     * Change the cursor to the required location
     * @param index value of the requested index
     * @return true if index is valid and cursor has been set to this location, false otherwise
     */
    @Override
    public boolean setPosition(int index) throws Exception
    {
        // Unlike seek(), the index here is relative to the current page. The valid range is -1 to
        // the page row count minus one.
        if(index >= -1 && index < getAvailableRows())
        {
            delegate.seek(index);
            return true;
        }
        return false;
    }

    @Override
    public int getAvailableRows() throws Exception
    {
        return ((PagedColumnReader)delegate).getRowCount();
    }

    @Override
    public void setFetchSize(int fetchSize) throws Exception
    {
        // Without buffering, the fetch size is ignored.
        if (buffer != null)
        {
            buffer.setCapacity(fetchSize);
        }
    }

    /**
     * Get the fetch size, which is the capacity of the buffer.
     * @return the buffer capacity, or 0 if buffering is not enabled
     */
    @Override
    public int getFetchSize() throws Exception
    {
        if (buffer != null)
        {
            return buffer.getCapacity();
        }
        return 0;
    }

    /**
     * Rewind to buffer start. Resets the cursor to the first buffered row. 
     * @return true if cursor was successfully rewound to the beginning of the buffer,
     * false if no buffer exists or earlier rows have already been dropped from it
     */
    @Override
    public boolean rewind() throws Exception
    {
        // Rewind is possible only while the first page is still retained, meaning trim() has not
        // moved the position. The indexes then restart at zero.
        if (buffer != null && buffer.getPosition() == 0)
        {
            Object first = buffer.get(0);
            ((PagedColumnReader)delegate).setPage(first);
            bufferIndex = 0;
            baseIndex = 0;
            return true;
        }
        return false;
    }
    
    @Override
    public boolean loadNext() throws Exception
    {
        return advance();
    }
    
    @Override
    public boolean canRewind()
    {
        return true;
    }

    public QueryCursor getSource()
    {
        return source;
    }
    
    private boolean advance() throws Exception
    {
        // bufferIndex is raised before the buffer check so that it names the page being moved to.
        bufferIndex++;
        PagedColumnReader reader = (PagedColumnReader)delegate;
        
        if (buffer != null && bufferIndex < buffer.size())
        {
            // The row count of the page being left must be read before setPage replaces it.
            baseIndex += reader.getRowCount();
            reader.setPage(buffer.get(bufferIndex));
            return delegate.next();
        }
        else
        {
            Object item = fetchNext();
            if (item == null)
            {
                return false;
            }
            
            baseIndex += reader.getRowCount();
            reader.loadPage(item);
            // An empty page adds 0 to baseIndex and recurses to fetch the next page. Only pages
            // that yield a row reach the buffer.
            if (reader.next() == false)
            {
                return advance();
            }
            
            // add new outer fetched value into buffer if enabled.
            if (buffer != null)
            {
                buffer.add(((PagedColumnReader)delegate).getPage());
            }
            
            return true;
        }
    }
    
    private Object fetchNext() throws Exception
    {
        if (source == null)
        {
            return null;
        }

        try
        {
            if (fetched && !source.hasNext())
            {
                return null;
            }
            fetched = true;
            
            // let the handlers run before the next item is read
            for (int i = 0; i < handlers.size(); i++)
            {
                handlers.get(i).handle(this); // the handler receives this reader
            }
            
            if (source instanceof BatchCursor)
            {
                return ((BatchCursor)source).readBatch();
            }
            else
            {
                return source.readRows();
            }
        }
        catch (Exception ex)
        {
            // The failure is logged when a job is present and is always rethrown wrapped.
            if (job != null) { job.log(0, LogMessages.FETCH_FAILED, ex); }
            throw ErrorFactory.wrap(ex);
        }
    }
    
    
    
    /**
     * Holds fetched pages in order. Entries below position stay in the list but count as dropped
     * for rewinding.
     */
    class RowBuffer
    {
        /**
         * The cursor position inside the row fetch buffer.
         */
        private int position;

        
        /**
         * capacity of row fetch buffer.
         */
        private int capacity;

        
        /**
         * buffer for storing previously fetched values.
         */
        private List<Object> rows;

        
        public RowBuffer(int size)
        {
            capacity = size;
            rows = new ArrayList<Object>();
            position = 0;
        }

        public int getPosition()
        {
            return position;
        }

        public void setCapacity(int size)
        {
            capacity = size;
            trim();
        }

        public int getCapacity()
        {
            return capacity;
        }
        
        public void add(Object value)
        {
            rows.add(value);
            trim();
        }
        
        public Object get(int index)
        {
            return rows.get(index);
        }

        public int size()
        {
            return rows.size();
        }

        private void trim()
        {
            if (capacity <= 0)
            {
                // With no limit, position stays 0, so rewind always succeeds.
                return; // a non-positive capacity means no limit.
            }
            
            // Capacity 3 with 5 pages moves position to 2. The loop only ever raises position.
            for (int i = position; i < size() - capacity; i++)
            {
                position = i + 1;
            }
        }

        public void clear()
        {
            rows.clear();
            // After clear(), size() is 0, so seek(-1) no longer rewinds through the buffer.
            position = 0;
        }
    }
}
