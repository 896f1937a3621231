package BrineVel;

/**
 * Updates the status of an import
 */
public class ImportStatusRequestHandler extends BatchInsertWriter
{

    @Override
    public void handleRequest(RequestContext requestContext) throws ConnectorException
    {
        Connection conn = (Connection) requestContext.getAttribute("connection");
        RequestParams reqParams = requestContext.getParams();
        String id = reqParams.get("ID");
        String status = reqParams.get("status");

        //Setup import id
        UrlBuilder urlBuilder = new UrlBuilder(PardotUrls.buildUrl(conn, "/imports/" + id));

        //Set fields
        urlBuilder.addParam("fields", "id,status");

        HttpRequest request = PardotUrls.createRequest(conn, urlBuilder.toString());

        // build body
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("/json/status", status, JsonConstants.TYPE_STRING);

        HttpOperation operation = new HttpOperation(request, PardotUrls.createResultReader(requestContext, "/", null, false));
        operation.setBody(jsonBuilder.toString());

        operation.execute();

        requestContext.getOutput().set("Success", "true");
        requestContext.pushOutput();
    }
}
