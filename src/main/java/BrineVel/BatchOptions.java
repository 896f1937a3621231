package BrineVel;

import java.util.List;

/**
 * What BatchInsertWriter.buildContent writes as CSV: the columns, where each is found in the rows,
 * the batch limits, and the listener of the batch events.
 */
public class BatchOptions
{
    public String[] columnNames;
    public int[] columnMap;
    /**
     * -1 means the rows carry no upsert key, and RowCursor.get returns null for it.
     */
    public int upsertKeyIndex = -1;
    public String upsertKeyValue;
    public int keyIndex;
    public int maxRows;
    public long maxBytes;
    public long nextAutoValue;
    public String idColumn;
    public String schemaName;
    public String[] pendingValues;
    public EventReceiver events;
    public RowCursor rows;

    /**
     * A cursor over rows of values; next() moves to the next row.
     */
    public static class RowCursor
    {
        private final List<String[]> rows;
        /**
         * Starts before the first row, so next() must run before get().
         */
        private int index = -1;

        public RowCursor(List<String[]> rows)
        {
            this.rows = rows;
        }

        public boolean next()
        {
            return ++index < rows.size();
        }

        public String get(int column)
        {
            // A negative column gives null instead of an index error.
            return column < 0 ? null : rows.get(index)[column];
        }
    }
}
