/*
 * Changes an import's status. The handler reads the ID and status inputs, sends a PATCH for that
 * ID to the imports endpoint with a JSON body carrying the status, and then writes a single row
 * with Success set to true. The connection must already be stored under the "connection" attribute
 * of the request context.
 */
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
        RequestParams reqParams = requestContext.getInputParams();
        // The ID is joined into the path as given, so a null ID becomes the text "null" in the
        // URL.
        String id = reqParams.get("ID");
        String status = reqParams.get("status");

        //Setup import id
        UrlBuilder urlBuilder = new UrlBuilder(PardotUrls.getApiUrl(conn, "/imports/" + id));

        //Set fields
        urlBuilder.addParam("fields", "id,status");

        HttpRequest request = PardotUrls.createRequest(conn, urlBuilder.toString());
        request.setMethod("PATCH");

        // build body
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.add("/json/status", status, JsonConstants.STRING);

        PardotResponseHandler operation = new PardotResponseHandler(request, PardotUrls.createHandler(requestContext, "/", new ResponseCallback() {}, false));
        operation.setBody(jsonBuilder.toString());

        // If execute throws, the exception leaves the method before the success row below is
        // written.
        operation.execute();

        requestContext.setResult("Success", "true");
        requestContext.endRow();
    }
}
