/*
 * Holds read settings built in two steps: the Builder takes page size, row limit and thread count
 * up front, chained setters add the start offset and the paged and async flags, and build copies
 * every field into the plan.
 */
package BrineVel;

/**
 * How a query is read: rows a page, row limit and offset, fetch threads, whether paged and fetched in the background.
 */
public class PrefetchPlan implements Prefetcher
{
    private final int pageSize;
    private final int limit;
    private final int threads;
    private final int start;
    private final boolean paged;
    private final boolean async;

    private PrefetchPlan(Builder b)
    {
        pageSize = b.pageSize;
        limit = b.limit;
        threads = b.threads;
        start = b.start;
        paged = b.paged;
        async = b.async;
    }

    public int getPageSize() { return pageSize; }

    public int getLimit() { return limit; }

    public int getThreads() { return threads; }

    public int getStart() { return start; }

    public boolean isPaged() { return paged; }

    public boolean isAsync() { return async; }

    public static class Builder
    {
        private final int pageSize;
        private final int limit;
        private final int threads;
        /**
         * An unset start stays 0 and unset flags stay false, Java's field defaults.
         */
        private int start;
        private boolean paged;
        private boolean async;

        /**
         * There are no checks, so zero or negative values pass through unchanged.
         */
        public Builder(int pageSize, int limit, int threads)
        {
            this.pageSize = pageSize;
            this.limit = limit;
            this.threads = threads;
        }

        public Builder setStart(int start) { this.start = start; return this; }

        public Builder setPaged(boolean paged) { this.paged = paged; return this; }

        public Builder setAsync(boolean async) { this.async = async; return this; }

        /**
         * Each call returns a new plan, so one builder can produce several.
         */
        public PrefetchPlan build() { return new PrefetchPlan(this); }
    }
}
