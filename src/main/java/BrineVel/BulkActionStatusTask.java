/*
 * Reads the status of one bulk action by its ID and passes it on. execute sends the request and
 * hands the response to a handler that calls back onRecord, which stores status and errorsRef in
 * fields. execute then dispatches those two values along with a copy of the inputs.
 */
package BrineVel;

public class BulkActionStatusTask extends BatchInsertWriter implements RecordHandler
{
    private String status;
    private String errorsRef;

    @Override
    public void execute(RequestContext context) throws ProviderException
    {
        Connection connection = (Connection)context.getAttribute("connection");
        RequestParams params = context.getInputParams();
        String bulkId = params.get("ID");

        // The ID from the inputs is appended straight onto the bulk-actions path. The fields list
        // includes the status and errorsRef that onRecord reads back.
        UrlBuilder builder = new UrlBuilder(PardotUrls.getApiUrl(connection, "/bulk-actions/") + bulkId);
        builder.addParam("fields", "id,object,bulkAction,status,origin,count,percentComplete,updatedAt,errorsRef,errorCount");

        HttpRequest request = PardotUrls.createRequest(connection, builder.toString());
        // Passing this as the record handler is what routes response records to onRecord during
        // execute, so the fields are filled before the dispatch below.
        PardotResponseHandler operation = new PardotResponseHandler(request, PardotUrls.createHandler(context, "/", this, false));
        operation.execute();
        // If no record arrived, status and errorsRef keep their earlier values, which are null on
        // a new instance.
        if (this.events != null)
        {
            // The inputs are copied into fresh params so that adding status and errorsref leaves
            // the request's own inputs unchanged.
            RequestParams patchParams = context.createParams();
            StringHelper.copyValues(context.getInputParams(), patchParams, false);
            patchParams.set("status", status);
            patchParams.set("errorsref", errorsRef);
            this.events.dispatch((byte)2, patchParams);
        }

    }

    @Override
    public void onRecord(RequestContext context) throws ProviderException
    {
        status = context.getResponse().get("status");
        errorsRef = context.getResponse().get("errorsref");
        context.complete();
    }

}
