package BrineVel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of a bulk job: its plan, the batches created and their status, and the rows that failed (key, error).
 */
public class BulkState
{
    public final JobPlan plan;
    public int jobType = 2;
    public boolean externalKeyResolved;
    public String keyColumn;
    public EventReceiver events;
    public final List<String> createdIds = new ArrayList<>();
    public final List<String> failedIds = new ArrayList<>();
    /**
     * Each entry is {key value, error message}.
     */
    public final List<String[]> errorMessages = new ArrayList<>();
    /**
     * Insertion order keeps polling in batch creation order.
     */
    public final Map<String, Batch> batches = new LinkedHashMap<>();

    /** The key column is the CSV column that holds the match value. */
    public BulkState(JobPlan plan)
    {
        this.plan = plan;
        // objectIndex must be a valid index into columns, or construction throws.
        this.keyColumn = plan.columns[plan.objectIndex];
    }

    /** Whether the rows name their match column in an UpsertKeyColumn. */
    public boolean hasExternalKey()
    {
        return plan.upsertKeyIndex >= 0;
    }

    public static class Batch
    {
        public String status;
        public String errorsRef;
    }
}
