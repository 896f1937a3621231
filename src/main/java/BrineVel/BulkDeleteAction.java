/*
 * Builds a bulk-action request from the input parameters, uploads the rows gathered by the
 * inherited batch writer as a multipart CSV, then dispatches events for each buffered key and for
 * the created bulk record. The upload reports back through prepare, which stores the returned ID
 * in bulkId. execute reads that value when it dispatches its final update event, so bulkId is only
 * filled if the callback has run by then.
 */
package BrineVel;

public class BulkDeleteAction extends BatchInsertWriter implements UploadCallback {
    private String bulkId;

    @Override
    public void execute(RequestContext context) throws AppException {
        Connection conn = (Connection) context.getAttribute("connection");
        UrlBuilder url = new UrlBuilder(PardotUrls.getApiUrl(conn, "/bulk-actions"));
        url.addParam("fields", "id,status,createdAt,updatedAt,createdById,updatedById");
        RequestParams requestParams = context.getInputParams();
        String object = requestParams.get("object");
        // A missing or empty bulkaction falls back to "delete", so the bulkAction field is
        // normally written below.
        String bulkaction = StringHelper.defaultIfEmpty(requestParams.get("bulkaction"), "delete");
        String status = "READY";
        boolean sendSystemEmail = StringHelper.parseBoolean(requestParams.get("sendsystememail"), false);
        JsonBuilder json = new JsonBuilder();
        if (!StringHelper.isEmpty(object))
            json.add("/json/object", object, JsonConstants.STRING);
        if (!StringHelper.isEmpty(bulkaction))
            json.add("/json/bulkAction", bulkaction, JsonConstants.STRING);
        json.add("/json/status", status, JsonConstants.STRING);
        if (sendSystemEmail)
            json.add("/json/sendSystemEmail", "true", JsonConstants.BOOLEAN);
        String input = json.toString();
        // A null result ends the action with no request and no events, while an empty array is
        // reported as an error.
        byte[] data = buildContent(context, "ROWS");

        if (data == null)
            return;

        if (data.length == 0)
            throw ErrorFactory.sqlWarning("Empty or missing csv payload.");

        HttpRequest httpRequest = PardotUrls.createRequest(conn, url.toString(), "multipart/form-data");
        httpRequest.setBodyType("multipartformdata");
        httpRequest.setMethod("POST");
        PardotFileContext uploadContext = new PardotFileContext(context, httpRequest, data);
        uploadContext.setFileName("batch_delete.csv");
        uploadContext.setCallback(this);
        // The JSON describing the bulk action reaches the upload through the context's
        // setContentType.
        uploadContext.setContentType(input);
        CsvUploadTask task = new CsvUploadTask(uploadContext);
        task.importCsv(conn);

        // Each buffered key becomes an event of type 4 that carries only the id column. The buffer
        // is cleared afterwards so the same keys are not dispatched again.
        if (events != null && batchValues != null) {
            for (String keyValue : batchValues) {
                RequestParams delete = context.createParams();
                delete.set(idColumn, keyValue);
                events.dispatch((byte) 4, delete);
            }
            batchValues.clear();
        }

        if (events != null) {
            RequestParams update = context.createParams();
            StringHelper.copyValues(requestParams, update, false);
            // The update event copies every input parameter and adds the ID that prepare stored.
            update.set("ID", bulkId);
            events.dispatch((byte) 1, update);
        }
    }

    @Override
    public void prepare(RequestContext context) throws AppException {
        // This is the upload callback: it keeps the response ID for execute's final event, then
        // completes the context.
        RequestParams resultParams = context.getResponse();
        bulkId = resultParams.get("ID");
        context.complete();
    }
}
