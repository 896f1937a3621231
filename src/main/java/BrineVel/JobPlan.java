package BrineVel;

/**
 * What an import or bulk action writes: its type and action, the object, the CSV columns and where their values are,
 * the match column, the batch sizes and the strategy that runs it.
 */
public class JobPlan
{
    public String jobType;
    public String jobAction;
    public String object;
    public String targetColumn;
    public String keyColumn;
    public String upsertKey;
    public boolean createOnNoMatch;
    public boolean hasMatchColumn;
    public long rowLimit;
    public int objectIndex;
    public int bulkBatchSize;
    public int importBatchSize;
    public int batchId;
    public int upsertKeyIndex;
    public String[] columns;
    public int[] columnIndexes;
    public ColumnList columnInfo;
    /**
     * Typed as JobHandler, which declares no methods, so callers must cast it to use it.
     */
    public JobHandler strategy;
}
