/*
 * Downloads one export result file and returns one result row with Success set to True. The URL
 * comes from ResultRefs or is built from ID and FileId. The body goes to a file at FilePath, to a
 * stream supplied in the request context, or to memory, in which case it is returned as base64 in
 * FileData.
 */
package BrineVel;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class ExportFileDownloader extends BatchInsertWriter {

    @Override
    public void execute(RequestContext requestContext) throws ConnectorException {
        Connection connection = (Connection)requestContext.getAttribute("connection");
        RequestParams requestParams = requestContext.getInputParams();
        String id = requestParams.get("ID");
        String fileId = requestParams.get("FileId");
        String resultRefs = requestParams.get("ResultRefs");
        // ResultRefs alone is enough; otherwise both ID and FileId are needed, and ResultRefs
        // takes precedence when all three are given.
        if ((!StringHelper.isEmpty(id) && !StringHelper.isEmpty(fileId)) || !StringHelper.isEmpty(resultRefs)) {
            if (StringHelper.isEmpty(resultRefs)) {
                resultRefs = (new UrlBuilder(PardotUrls.getApiUrl(connection, "/exports/") + id + "/results/" + fileId)).toString();
            }

            String filePath = requestParams.get("FilePath");
            OutputStream finalStream = (OutputStream)requestContext.getAttribute("stream:FileStream");
            HttpRequest request = PardotUrls.createRequest(connection, resultRefs);
            ByteArrayOutputStream resultStream = null;
            if (!StringHelper.isEmpty(filePath)) {
                connection.checkConstraint("diskio", "DownloadExport");
                // Only the file path branch checks the disk I/O constraint, and only it replaces
                // finalStream with a stream it opens itself. That is why the finally block closes
                // the stream in that case alone, while a caller-supplied stream is left open.
                request.writeResponseTo(finalStream = FileStreams.openOutput(requestContext, filePath, 2, true));
            } else if (finalStream != null) {
                request.writeResponseTo(finalStream);
            } else {
                resultStream = new ByteArrayOutputStream();
                request.writeResponseTo(resultStream);
            }

            try {
                (new PardotResponseHandler(request, null)).execute();
            } finally {
                if (!StringHelper.isEmpty(filePath)) FileStreams.close(finalStream);
            }
            // FileData is null whenever the body went to a file or to a supplied stream.
            requestContext.setResult("FileData", resultStream == null ? null : StringHelper.encodeBase64(resultStream.toByteArray()));
            requestContext.setResult("Success", "True");
            requestContext.endRow();
        } else {
            throw ErrorFactory.sqlWarning("Either Id and FileId or ResultRefs must be specified.");
        }
    }
}
