/*
 * Downloads the structure of a program, chosen by the Id input, and sends it to one of three
 * targets picked by resolveSource. The targets are a caller-supplied output stream, a file at
 * FilePath, or base64 text stored in the FileData result. Unless the Id check throws first, the
 * method sets a Success result and ends the row. On failure it also sets FailureMessage and
 * deletes the target file.
 */
package BrineVel;

import java.io.OutputStream;

public class ProgramStructureDownloader implements Operation
{
    private RequestContext context;

    @Override
    public void initialize(final Connection connection, final OperationMetadata opMeta, final OperationEvent event) throws ProviderException
    {
        context = event.getContext();
        final RequestParams params = context.getInputParams();
        String programId = params.get("Id");
        // A missing Id throws before any request is built, so no result row is written.
        if(StringHelper.isNullOrEmpty(programId))
        {
            throw ErrorFactory.sqlNotice("{0} is missing or empty", "Id");
        }

        String url = PardotUrls.getBaseUrl(connection) + "engagement-studio-programs/" + programId + "/download-program-structure";
        final UrlBuilder builder = new UrlBuilder(url);
        final HttpRequest request = PardotUrls.createRequest(connection, builder.toString());

        String filePath = params.get("FilePath");
        // The caller's stream is looked up under the attribute key "stream:FileStream".
        OutputStream stream = (OutputStream)context.getAttribute("stream:" + "FileStream");
        SourceType sourceType = resolveSource(filePath,stream);

        boolean status = true;
        HttpExecutor executor = new HttpExecutor();
        PardotResponseHandler operation = new PardotResponseHandler(request, null);
        OutputStream diskStream = null;
        try
        {
            switch(sourceType){
                case FILE_STREAM:
                    request.writeResponseTo(stream);
                    operation.execute();
                    break;
                case FILE:
                    // The disk-io constraint is checked before the file is opened, so a refused
                    // check creates no file.
                    connection.checkConstraint("diskio", "DownloadStructure");
                    diskStream = FileStreams.openOutput(context, filePath, 2,true);
                    request.writeResponseTo(diskStream);
                    operation.execute();
                    diskStream.close();
                    break;
                case FILE_DATA:
                    // The response is sent with GET and base64-encoded, and CRLF line breaks are
                    // removed so the result is one line.
                    String base64 = StringHelper.replace(StringHelper.encodeBase64(executor.send(operation.getRequest(), "GET")), "\r\n", "");
                    context.setResult("FileData", base64);
                    break;

            }
        }
        catch (Exception ex)
        {
            // Any failure is recorded as Success false with its message rather than thrown.
            status = false;
            context.setResult("FailureMessage", StringHelper.getMessage(ex));
            try
            {
                // The disk stream is closed before the file is deleted. Errors during this cleanup
                // are ignored so the failure result above still stands.
                if (diskStream != null)
                {
                    diskStream.close();
                }
                StringHelper.deleteFile(filePath);
            }
            catch (Exception e)
            {
            }

        }
        finally
        {
            // The operation is closed on both success and failure.
            operation.close();
        }
        context.setResult("Success", StringHelper.toText(status));
        context.endRow();
    }

    /**
     * A non-empty FilePath wins even when a stream is also supplied. Example: FilePath "out.json"
     * plus a stream gives FILE, and no path plus no stream gives FILE_DATA.
     */
    private SourceType resolveSource(String filePath, OutputStream stream)
    {
        if (StringHelper.isNullOrEmpty(filePath))
        {
            if (stream == null)
            {
                return SourceType.FILE_DATA;
            }
            return SourceType.FILE_STREAM;
        }
        return SourceType.FILE;
    }

    public static enum SourceType
    {
        FILE_DATA, FILE_STREAM, FILE;
    }

}
