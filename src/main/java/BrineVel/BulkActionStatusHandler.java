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
    RequestParams requestparams = requestContext.getInputParams();
    String s = requestparams.get("ID");
    String s2 = requestparams.get("status");

    UrlBuilder url = new UrlBuilder(PardotUrls.getApiUrl(connection, "/bulk-actions/" + s));
    url.addParam("fields", "id");
    HttpRequest httprequest = PardotUrls.createRequest(connection, url.toString());
    httprequest.setMethod("PATCH");
    JsonBuilder jsonbuidler = new JsonBuilder();
    jsonbuidler.add("/json/status", s2, JsonConstants.STRING);
    PardotResponseHandler jsonresponsehandler = new PardotResponseHandler(httprequest, PardotUrls.createHandler(requestContext, "/", this, false));

    jsonresponsehandler.setBody(jsonbuidler.toString());
    jsonresponsehandler.execute();
  }
}
