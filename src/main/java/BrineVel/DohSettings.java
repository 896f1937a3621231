package BrineVel;

/**
 * Where and how a DohRequest asks: resolver URL and path, mode (0 POST of the
 * wire query, 1 GET ?dns=, 2 GET of the JSON API) and the JSON query's name and type.
 */
class DohSettings
{
  private String url;
  private String path;
  private int mode;
  private String name;
  private String type;
  byte[] lastChunk = null;

  DohSettings(String url, String path, int mode, String name, String type)
  {
    this.url = url;
    this.path = path;
    this.mode = mode;
    this.name = name;
    this.type = type;
  }

  public String getUrl() { return url; }
  public String getPath() { return path; }
  public int getMode() { return mode; }
  public String getName() { return name; }
  public String getType() { return type; }

  /** Receives each outgoing packet. */
  public void writeChunk(byte[] chunk, String name, int kind)
  {
    lastChunk = chunk;
  }
}
