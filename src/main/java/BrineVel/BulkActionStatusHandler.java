/*
 * Updates the status of one bulk action. handleStatus reads the ID and status inputs and sends a
 * PATCH to the bulk-actions path for that ID, with a JSON body holding only the status. The
 * request runs through PardotResponseHandler with this object as its row handler, and onStart
 * emits a single row with Success set to true.
 */
package BrineVel;

public class BulkActionStatusHandler extends BatchInsertWriter implements RowHandler {
  @Override
  public void onStart(RequestContext requestContext)
    throws ConnectorException
  {
    requestContext.setResult("Success", "true");
    requestContext.endRow();
  }

  @Override
  public void handleRequest(RequestContext requestContext) throws ConnectorException {
    handleStatus(requestContext);
  }

  @Override
  public void handleStatus(RequestContext requestContext) throws ConnectorException {
    Connection connection = (Connection)requestContext.getAttribute("connection");
    RequestParams params = requestContext.getInputParams();
    String bulkId = params.get("ID");
    String status = params.get("status");

    UrlBuilder url = new UrlBuilder(PardotUrls.getApiUrl(connection, "/bulk-actions/" + bulkId));
    // Adds fields=id to the query string, so only the id field is requested.
    url.addParam("fields", "id");
    HttpRequest request = PardotUrls.createRequest(connection, url.toString());
    request.setMethod("PATCH");
    JsonBuilder json = new JsonBuilder();
    json.add("/json/status", status, JsonConstants.STRING);
    PardotResponseHandler operation = new PardotResponseHandler(request, PardotUrls.createHandler(requestContext, "/", this, false));

    operation.setBody(json.toString());
    operation.execute();
  }
}
