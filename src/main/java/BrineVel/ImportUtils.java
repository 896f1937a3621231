package BrineVel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers of the import and bulk-action jobs.
 */
public class ImportUtils
{
    private static final AtomicInteger BATCHES = new AtomicInteger();

    /** The Pardot object of a table: "Prospects" is "prospect". */
    public static String tableKey(String table)
    {
        return table.toLowerCase().replaceAll("s$", "");
    }

    /** The statement's columns, with the rows of values it writes. */
    public static ColumnList openColumns(Connection connection, OperationMetadata query)
    {
        return query.getSession().getColumns();
    }

    public static int batchId(Connection connection)
    {
        return BATCHES.incrementAndGet();
    }
}
