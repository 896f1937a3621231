/*
 * Carries one CSV line for BulkWriter: with header set, columns are the names written, otherwise
 * values are the cells. Builder collects the fields and build passes them to the record; a list
 * never set stays null.
 */
package BrineVel;

import java.util.List;

/**
 * One CSV line of a bulk upload: the header (column names) or a row of values.
 */
public class BulkRecord
{
    public enum Operation { INSERT }

    /**
     * Picks which list BulkWriter writes: columns when true, values when false.
     */
    final boolean header;
    final List<String> columns;
    final List<String> values;

    private BulkRecord(Builder b)
    {
        header = b.header;
        columns = b.columns;
        values = b.values;
    }

    public static class Builder
    {
        private boolean header;
        private List<String> columns;
        private List<String> values;

        public static Builder create()
        {
            return new Builder();
        }

        public Builder header(boolean value)
        {
            header = value;
            return this;
        }

        public Builder operation(Operation value)
        {
            return this;
        }

        public Builder columns(List<String> value)
        {
            columns = value;
            return this;
        }

        public Builder values(List<String> value)
        {
            values = value;
            return this;
        }

        public BulkRecord build()
        {
            return new BulkRecord(this);
        }
    }
}
