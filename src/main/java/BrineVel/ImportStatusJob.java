/*
 * Fetches the status of one import, chosen by the ID input, from the API's imports endpoint with a
 * fixed field list. The response handler calls readParams, which keeps status and errorsref in
 * fields. When events are set, execute then copies the inputs into the response, adds those two
 * values and dispatches it as one event.
 */
package BrineVel;

public class ImportStatusJob extends BatchInsertWriter implements Job {

    String status;
    String errorsRef;

    @Override
    public void execute(RequestContext context) throws ErrorFactoryException {
        Connection conn = (Connection) context.getAttribute("connection");
        RequestParams params = context.getInputParams();

        String jobId = params.get("ID");
        String url = PardotUrls.getApiUrl(conn, "/imports/") + jobId;
        UrlBuilder builder = new UrlBuilder(url);
        builder.addParam("fields", "id,status,isExpired,createdCount,updatedCount,errorCount,errorsRef,createdAt,updatedAt");
        url = builder.toString();
        HttpRequest req = PardotUrls.createRequest(conn, url);
        PardotResponseHandler op = new PardotResponseHandler(req, PardotUrls.createHandler(context, "/", this, false));
        op.execute();
        if (this.events != null) {
            RequestParams response = context.getResponse();
            RequestParams inputs = context.getInputParams();

            StringHelper.copyValues(inputs, response, false);
            response.set("status", status);
            response.set("errorsref", errorsRef);

            events.dispatch((byte) 2, response);
        }
    }

    @Override
    public void readParams(RequestContext context) throws ErrorFactoryException {
        // Runs during op.execute(), so these fields are filled before execute reads them; if no
        // response arrives they keep their earlier values.
        status = context.getResponse().get("status");
        errorsRef = context.getResponse().get("errorsref");
        context.complete();
    }

}
