package BrineVel;

/**
 * Runs a job plan through the Import API: each batch of rows (up to ImportBatchSize KB of CSV) is posted to /imports
 * and set Ready.
 */
public class ImportJobStrategy extends BatchInsertWriter implements JobStrategy, UploadCallback
{
    private final RequestContext context;
    private JobPlan plan;
    private String importId;

    public ImportJobStrategy(RequestContext context)
    {
        this.context = context;
    }

    @Override
    public void setPlan(JobPlan plan)
    {
        this.plan = plan;
    }

    @Override
    public void finish(RequestParams response) throws AppException
    {
        BulkJobHandler.run(context, this, plan, response);
    }

    /**
     * Creates one import of the next rows, sets it Ready and reports its id as event 1; nothing when no row is left.
     */
    @Override
    public void execute(RequestContext call) throws AppException
    {
        // Null means no rows are left, and then nothing is sent.
        byte[] data = buildContent(call, "MB");
        if (data == null)
        {
            return;
        }
        Connection conn = (Connection) call.getAttribute("connection");
        JsonBuilder input = new JsonBuilder();
        input.add("/json/operation", plan.jobAction, JsonConstants.STRING);
        input.add("/json/object", plan.object, JsonConstants.STRING);
        // Sent as a JSON boolean from its text, true or false.
        input.add("/json/createOnNoMatch", String.valueOf(plan.createOnNoMatch), JsonConstants.BOOLEAN);
        HttpRequest request = PardotUrls.createRequest(conn, PardotUrls.getApiUrl(conn, "/imports?fields=id,status"), "multipart/form-data");
        request.setBodyType("multipartformdata");
        request.setMethod("POST");
        PardotFileContext upload = new PardotFileContext(call, request, data);
        upload.setFileName("import.csv");
        // importId is read right after importCsv, so prepare must have stored it by then.
        upload.setCallback(this);
        upload.setContentType(input.toString());
        new CsvUploadTask(upload).importCsv(conn);
        // Reuses the call's input parameters for the status handler. ID and status overwrite any
        // earlier values there.
        call.getInputParams().set("ID", importId);
        call.getInputParams().set("status", "Ready");
        new ImportStatusRequestHandler().execute(call);
        RequestParams created = call.createParams();
        created.set("ID", importId);
        // Event 1 carries only the import id.
        events.dispatch((byte) 1, created);
    }

    @Override
    public void prepare(RequestContext call) throws AppException
    {
        // Runs on the upload response; id is one of the fields asked for in the URL.
        importId = call.getResponse().get("id");
    }
}
