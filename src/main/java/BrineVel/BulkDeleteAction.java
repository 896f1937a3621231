package BrineVel;

public class BulkDeleteAction extends BaseRequestHandler implements UploadCallback {
    private String bulkId;

    @Override
    public void execute(RequestContext context) throws AppException {
        Connection conn = (Connection) context.getAttribute("connection");
        UrlBuilder url = new UrlBuilder(PardotUrls.buildUrl(conn, "/bulk-actions"));
        url.addParam("fields", "id,status,createdAt,updatedAt,createdById,updatedById");
        RequestParams requestParams = context.getRequestParams();
        String object = requestParams.getValue("object");
        String bulkaction = StringHelper.defaultIfEmpty(requestParams.getValue("bulkaction"), "delete");
        String status = "READY";
        boolean sendSystemEmail = StringHelper.parseBoolean(requestParams.getValue("sendsystememail"), false);
        JsonBuilder lb = new JsonBuilder();
        if (!StringHelper.isEmpty(object))
            lb.add("/json/object", object, JsonConstants.STRING_VALUE);
        if (!StringHelper.isEmpty(bulkaction))
            lb.add("/json/bulkAction", bulkaction, JsonConstants.STRING_VALUE);
        lb.add("/json/status", status, JsonConstants.STRING_VALUE);
        if (sendSystemEmail)
            lb.add("/json/sendSystemEmail", "true", JsonConstants.BOOLEAN_VALUE);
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

        if (connection != null && batchValues != null) {
            for (String object1 : batchValues) {
                RequestParams delete = context.createParams();
                delete.setValue(tableName, object1);
                connection.record((byte) 4, delete);
            }
            batchValues.clear();
        }

        if (connection != null) {
            RequestParams update = context.createParams();
            StringHelper.copyValues(requestParams, update, false);
            update.setValue("ID", bulkId);
            connection.record((byte) 1, update);
        }
    }

    @Override
    public void prepare(RequestContext context) throws AppException {
        RequestParams resultParams = context.getResultParams();
        bulkId = resultParams.getValue("ID");
        context.release();
    }
}
