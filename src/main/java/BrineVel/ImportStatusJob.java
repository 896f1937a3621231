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
        UrlBuilder b = new UrlBuilder(url);
        b.addParam("fields", "id,status,isExpired,createdCount,updatedCount,errorCount,errorsRef,createdAt,updatedAt");
        url = b.toString();
        HttpRequest req = PardotUrls.createRequest(conn, url);
        PardotResponseHandler op = new PardotResponseHandler(req, PardotUrls.createHandler(context, "/", this, false));
        op.execute();
        if (this.events != null) {
            RequestParams p = context.getResponse();
            RequestParams pList = context.getInputParams();

            StringHelper.copyValues(pList, p, false);
            p.set("status", status);
            p.set("errorsref", errorsRef);

            events.dispatch((byte) 2, p);
        }
    }

    @Override
    public void readParams(RequestContext context) throws ErrorFactoryException {
        status = context.getResponse().get("status");
        errorsRef = context.getResponse().get("errorsref");
        context.complete();
    }

}
