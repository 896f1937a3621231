package BrineVel;

public class BulkActionStatusHandler extends BaseRequestHandler implements RowHandler {
  @Override
  public void onStart(RequestContext requestContext)
    throws ConnectorException
  {
    requestContext.put("Success", "true");
    requestContext.pushRow();
  }

  @Override
  public void handleStatus(RequestContext requestContext) throws ConnectorException {
    Connection connection = (Connection)requestContext.getAttribute("connection");
    RequestParams requestparams = requestContext.getInput();
    String s = requestparams.get("ID");
    String s2 = requestparams.get("status");

    UrlBuilder url = new UrlBuilder(PardotUrls.buildUrl(connection, "/bulk-actions/" + s));
    url.addParam("fields", "id");
    HttpRequest httprequest = PardotUrls.createRequest(connection, url.toString());
    JsonBuilder jsonbuidler = new JsonBuilder();
    jsonbuidler.set("/json/status", s2, JsonConstants.STRING_TYPE);
    PardotResponseHandler jsonresponsehandler = new PardotResponseHandler(httprequest, PardotUrls.createParser(requestContext, "/", this, false));

    jsonresponsehandler.setBody(jsonbuidler.toString());
    jsonresponsehandler.execute();
  }
}
