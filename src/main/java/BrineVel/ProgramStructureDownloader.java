package BrineVel;

import java.io.OutputStream;

public class ProgramStructureDownloader implements Operation
{
    private RequestContext context;

    @Override
    public void execute(final Connection connection, final ApiDescriptor api, final OperationOptions options) throws ProviderException
    {
        context = options.getContext();
        final RequestParams params = context.getInput();
        String programId = params.get("Id");
        if(StringHelper.isNullOrEmpty(programId))
        {
            throw ErrorFactory.sqlNotice("{0} is missing or empty", "Id");
        }

        String url = PardotUrls.baseUrl(connection) + "engagement-studio-programs/" + programId + "/download-program-structure";
        final UrlBuilder builder = new UrlBuilder(url);
        final HttpRequest request = PardotUrls.createRequest(connection, builder.toString());

        String filePath = params.get("FilePath");
        OutputStream stream = (OutputStream)context.getObject("stream:" + "FileStream");
        SourceType sourceType = resolveSource(filePath,stream);

        boolean status = true;
        HttpExecutor executor = new HttpExecutor();
        HttpOperation operation = new HttpOperation(request, null);
        try
        {
            switch(sourceType){
                case FILE_STREAM:
                    request.setResponseStream(stream);
                    operation.run();
                    break;
                case FILE:
                    connection.checkAccess("diskio", "DownloadStructure");
                    OutputStream diskStream = FileStreams.open(context, filePath, 2,true);
                    request.setResponseStream(diskStream);
                    operation.run();
                    break;
                case FILE_DATA:
                    String base64 = StringHelper.replace(StringHelper.encodeBase64(executor.send(operation.getRequest(), "GET")), "\r\n", "");
                    context.setOutput("FileData", base64);
                    break;

            }
        }
        catch (Exception ex)
        {
            status = false;
            context.setOutput("FailureMessage", StringHelper.describe(ex));
            try
            {
                StringHelper.deleteFile(filePath);
            }
            catch (Exception e)
            {
            }

        }
        finally
        {
            operation.close();
        }
        context.setOutput("Success", StringHelper.toText(status));
        context.finish();
    }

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
