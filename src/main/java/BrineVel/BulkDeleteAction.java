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
        String bulkaction = StringHelper.defaultIfEmpty(requestParams.get("bulkaction"), "delete");
        String status = "READY";
        boolean sendSystemEmail = StringHelper.parseBoolean(requestParams.get("sendsystememail"), false);
        JsonBuilder lb = new JsonBuilder();
        if (!StringHelper.isEmpty(object))
            lb.add("/json/object", object, JsonConstants.STRING);
        if (!StringHelper.isEmpty(bulkaction))
            lb.add("/json/bulkAction", bulkaction, JsonConstants.STRING);
        lb.add("/json/status", status, JsonConstants.STRING);
        if (sendSystemEmail)
            lb.add("/json/sendSystemEmail", "true", JsonConstants.BOOLEAN);
        String log = lb.toString();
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
        uploadContext.setContentType(log);
        CsvUploadTask task = new CsvUploadTask(uploadContext);
        task.importCsv(conn);

        if (events != null && batchValues != null) {
            for (String object1 : batchValues) {
                RequestParams delete = context.createParams();
                delete.set(idColumn, object1);
                events.dispatch((byte) 4, delete);
            }
            batchValues.clear();
        }

        if (events != null) {
            RequestParams update = context.createParams();
            StringHelper.copyValues(requestParams, update, false);
            update.set("ID", bulkId);
            events.dispatch((byte) 1, update);
        }
    }

    @Override
    public void prepare(RequestContext context) throws AppException {
        RequestParams resultParams = context.getResponse();
        bulkId = resultParams.get("ID");
        context.complete();
    }
}
