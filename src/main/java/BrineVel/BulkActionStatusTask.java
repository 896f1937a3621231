package BrineVel;

public class BulkActionStatusTask extends BaseRequestHandler implements RecordHandler
{
    private String status;
    private String errorsRef;

    @Override
    public void execute(RequestContext context) throws ProviderException
    {
        Connection connection = (Connection)context.getObject("connection");
        RequestParams params = context.getInput();
        String bulkId = params.get("ID");

        UrlBuilder builder = new UrlBuilder(PardotUrls.resolve(connection, "/bulk-actions/") + bulkId);
        String fields = "id,object,bulkAction,status,origin,count,percentComplete,updatedAt,errorsRef,errorCount";
        builder.addParam("fields", fields);

        HttpRequest request = PardotUrls.createRequest(connection, builder.toString());
        HttpOperation operation = new HttpOperation(request, PardotUrls.createHandler(context, "/", this, false));
        operation.run();
        if (resultSink != null)
        {
            RequestParams patchParams = context.createParams();
            StringHelper.copyParams(context.getInput(), patchParams, false);
            patchParams.set("status", status);
            patchParams.set("errorsref", errorsRef);
            resultSink.emit((byte)2, patchParams);
        }

    }

    @Override
    public void onRecord(RequestContext context) throws ProviderException
    {
        status = context.getRecord().get("status");
        errorsRef = context.getRecord().get("errorsref");
        context.finish();
    }

}
