package BrineVel;

/**
 * Creates the batches of a bulk job through its strategy, each strategy being the writer of one batch's CSV.
 */
public class BulkJobHandler
{
    private final RequestContext session;
    private final BulkState state;

    public BulkJobHandler(RequestContext session, BulkState state)
    {
        this.session = session;
        this.state = state;
    }

    /**
     * CREATE_JOB: creates batches from the plan's rows until none is left (each reports its id as event 1).
     */
    public void execute(String action, RequestParams params) throws AppException
    {
        // The plan's strategy must be a BatchInsertWriter, or this cast throws.
        BatchInsertWriter writer = (BatchInsertWriter) state.plan.strategy;
        int created;
        // Batches are created again while a call adds an id. A call that adds none ends the loop.
        do
        {
            created = state.createdIds.size();
            writer.execute(call(params));
        }
        while (state.createdIds.size() > created);
        // Entries are made only after all batches exist. Each status stays null until polled.
        for (String id : state.createdIds)
        {
            state.batches.put(id, new BulkState.Batch());
        }
    }

    /** A context for one API call of the job: the connection and the inputs. */
    RequestContext call(RequestParams inputs)
    {
        // Only the connection attribute is carried over from the session.
        RequestContext call = new RequestContext();
        call.setAttribute("connection", session.getAttribute("connection"));
        StringHelper.copyValues(inputs, call.getInputParams(), true);
        return call;
    }

    /**
     * Runs the plan with the writer: the batches are created and polled; the response row gets the batch ids and
     * is returned, then a row (key column, Error) for each row that failed.
     */
    static void run(RequestContext context, BatchInsertWriter writer, JobPlan plan, RequestParams response) throws AppException
    {
        BulkState state = new BulkState(plan);
        BulkEventHandler events = new BulkEventHandler(context);
        events.setBulkState(state);
        state.events = events;
        BatchOptions options = new BatchOptions();
        options.columnNames = plan.columns;
        options.columnMap = plan.columnIndexes;
        options.keyIndex = plan.objectIndex;
        options.upsertKeyIndex = plan.upsertKeyIndex;
        options.upsertKeyValue = plan.upsertKey;
        options.maxRows = plan.bulkBatchSize;
        // importBatchSize is in KB: 10 gives 10240 bytes.
        options.maxBytes = plan.importBatchSize * 1024L;
        options.rows = new BatchOptions.RowCursor(plan.columnInfo.rows);
        options.events = events;
        writer.setBatchParameters(options);
        RequestParams params = context.createParams();
        params.set("object", plan.object);
        params.set("bulkaction", plan.jobAction.toLowerCase());
        events.handleJob(params);
        // The ids are in creation order. The value is empty when no batch was created.
        response.set("ID", String.join(",", state.createdIds));
        context.complete();
        // Each failed row is {key value, error}, in the order reported, written after complete().
        for (String[] failed : state.errorMessages)
        {
            context.setResult(state.keyColumn, failed[0]);
            context.setResult("Error", failed[1]);
            context.endRow();
        }
    }
}
