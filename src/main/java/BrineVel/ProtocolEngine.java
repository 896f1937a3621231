/*
 * Stores settings in a map keyed by lower-cased name with string values, so every lookup ignores
 * case. The typed setters and send write into it, and config reads or updates a setting only if a
 * setter has already stored it.
 */
package BrineVel;

import java.util.Hashtable;

/**
 * Engine behind the component wrappers: keeps the settings and answers
 * "Name" (query) and "Name=Value" (set) requests on them.
 */
public class ProtocolEngine
{
  public boolean initializing = false;
  public boolean configuring = false;
  private Hashtable settings = new Hashtable();

  public ProtocolEngine(Object events, Object owner)
  {
  }

  protected void put(String name, Object value)
  {
    // A null value is stored as the string "null"; a null name throws NullPointerException.
    settings.put(name.toLowerCase(), String.valueOf(value));
  }

  protected String get(String name)
  {
    return (String)settings.get(name.toLowerCase());
  }

  /**
   * Example: "Port=8080" splits at the first '=', giving the trimmed name "Port"; if Port was
   * stored before, its value becomes "8080" (the value is not trimmed) and "" is returned, while a
   * bare "Port" returns the stored value.
   */
  public String config(String request)
  {
    int eq = request.indexOf('=');
    String name = (eq < 0 ? request : request.substring(0, eq)).trim();
    // A name never stored is rejected with code 101, even in a set request, so config can only
    // change settings that already exist.
    if (get(name) == null) {
      throw new ProtocolException(101, "Unknown setting: " + name);
    }
    if (eq < 0) {
      return get(name);
    }
    put(name, request.substring(eq + 1));
    return "";
  }

  public String transform(String request)
  {
    return config(request);
  }

  public void setEnabled(boolean value) { put("Enabled", value); }
  public void setHost(String value) { put("Host", value); }
  public void setPort(int value) { put("Port", value); }
  public void setUser(String value) { put("User", value); }
  public void setPassword(String value) { put("Password", value); }
  public void setProxyHost(String value) { put("ProxyHost", value); }
  public void setUserAgent(String value) { put("UserAgent", value); }
  public void setTimeout(int value) { put("Timeout", value); }
  public void setLogging(boolean value) { put("Logging", value); }
  public void setRawMode(boolean value) { put("RawMode", value); }
  public void setEncoding(int value) { put("Encoding", value); }
  public void setData(byte[] value) { put("Data", new String(value, java.nio.charset.StandardCharsets.UTF_8)); }
  public void setFlags(int value) { put("Flags", value); }
  public void setRetryCount(int value) { put("RetryCount", value); }
  public void setPath(String value) { put("Path", value); }
  public void setQuery(String value) { put("Query", value); }
  public void setBufferSize(int value) { put("BufferSize", value); }
  public void setContentType(String value) { put("ContentType", value); }
  public void setMode(String value) { put("Mode", value); }
  public void setProxyPort(int value) { put("ProxyPort", value); }
  /**
   * Shares the Encoding key with the int overload, so the later call wins.
   */
  public void setEncoding(String value) { put("Encoding", value); }

  /** Takes a command; its text is kept as the setting "Command". */
  public void send(Command command)
  {
    put("Command", command.text);
  }
}
