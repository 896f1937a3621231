package BrineVel;

public class PardotFileContext
{
  private final HttpRequest connection;
  private final byte[] content;
  private final RequestContext session;
  private String contentType;
  private String fileName = "pardotfile.txt";
  private FileCallback callback;

  public PardotFileContext(RequestContext session, HttpRequest connection, byte[] content)
  {
    this.connection = connection;
    this.session = session;
    this.content = content;

  }

  public HttpRequest getConnection()
  {
    return connection;
  }
  public byte[] getContent()
  {
    return content;
  }

  public RequestContext getSession()
  {
    return session;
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
