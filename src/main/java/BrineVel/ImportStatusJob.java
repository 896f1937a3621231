package BrineVel;

public class ImportStatusJob extends BaseRequestHandler implements Job {

    String status;
    String errorsRef;

    @Override
    public void execute(RequestContext context) throws ErrorFactoryException {
        Connection conn = (Connection) context.get("connection");
        RequestParams params = context.getParams();

        String jobId = params.get("ID");
        String url = PardotUrls.baseUrl(conn, "/imports/") + jobId;
        UrlBuilder b = new UrlBuilder(url);
        String fields = "id,status,isExpired,createdCount,updatedCount,errorCount,errorsRef,createdAt,updatedAt";
        b.set("fields", fields);
        url = b.toString();
        HttpRequest req = PardotUrls.newRequest(conn, url);
        HttpOperation op = new HttpOperation(req, PardotUrls.newHandler(context, "/", this, false));
        op.send();
        if (this.connection_ != null) {
            RequestParams p = context.getResponse();
            RequestParams pList = context.getParams();

            StringHelper.copyFields(pList, p, false);
            p.set("status", status);
            p.set("errorsref", errorsRef);

            connection_.dispatch((byte) 2, p);
        }
    }

    @Override
    public void readParams(RequestContext context) throws ErrorFactoryException {
        status = context.getRecord().get("status");
        errorsRef = context.getRecord().get("errorsref");
        context.complete();
    }

}
