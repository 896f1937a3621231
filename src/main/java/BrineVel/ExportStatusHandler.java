/*
 * Looks up one export by the ID input parameter. It builds the export URL with a fixed field list,
 * sends the request over the connection held in the context, and passes the response to a handler
 * built by PardotUrls.createHandler along with the schema paths.
 */
package BrineVel;

import java.util.ArrayList;

public class ExportStatusHandler extends BatchInsertWriter {

    @Override
    public void handle(RequestContext context) throws AppException {
        Connection connection = (Connection) context.getAttribute("connection");
        String guid = context.getInputParams().get("ID");

        UrlBuilder url = new UrlBuilder(PardotUrls.getApiUrl(connection, "/exports/") + guid);
        // Requests only these fields, so the response carries just status, expiry, size settings,
        // timestamps and the result references.
        url.addParam("fields", "id,isExpired,status,resultRefs,createdAt,updatedAt,includeByteOrderMark,maxFileSizeBytes");
        String exportObjectUrl = url.toString();

        ArrayList<String> schemaPaths = new ArrayList<String>();
        schemaPaths.add("/"); // Add the export entry itself.
        schemaPaths.add("/resultRefs"); // Add each of the result refs nested under the export.

        HttpRequest httpConnection = PardotUrls.createRequest(connection, exportObjectUrl);
        PardotResponseHandler httpOperation = new PardotResponseHandler(
            httpConnection,
            PardotUrls.createHandler(
                context,
                schemaPaths,
                null,
                false));
        httpOperation.execute();
    }
}
