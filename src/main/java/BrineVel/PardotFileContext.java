package BrineVel;

/**
 * Per-request file holder. contentType is null until set, and fileName defaults to
 * "pardotfile.txt".
 */
public class PardotFileContext
{
  private final HttpRequest request;
  private final byte[] content;
  private final RequestContext context;
  private String contentType;
  private String fileName = "pardotfile.txt";
  private FileCallback callback;

  public PardotFileContext(RequestContext context, HttpRequest request, byte[] content)
  {
    this.request = request;
    this.context = context;
    // The content array is stored as given, and getContent() returns that same array.
    this.content = content;

  }

  public HttpRequest getRequest()
  {
    return request;
  }
  public byte[] getContent()
  {
    return content;
  }

  public RequestContext getContext()
  {
    return context;
  }

  public String getContentType()
  {
    return contentType;
  }
  public void setContentType( String contentType )
  {
    this.contentType = contentType;
  }
  public String getFileName()
  {
    return fileName;
  }
  public void setFileName( String fileName )
  {
    this.fileName = fileName;
  }
  public FileCallback getCallback()
  {
    return callback;
  }
  public void setCallback( FileCallback callback )
  {
    this.callback = callback;
  }
}
