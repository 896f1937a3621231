package BrineVel;

/**
 * Property keyed by namespace and name. The default constructor uses namespace "DAV:", priority 0
 * and empty strings. language is never set by a constructor, so it stays null until setLanguage().
 */
public class DavProperty extends BaseModel  {
  private String name;
  private int priority;
  private String value;
  private String type;
  private String namespace;
  private String path;
  private String language;

  public DavProperty() {
    this("DAV:", "", 0, "", "", "");
  }
  public DavProperty(final String namespace, final String name, final int priority, final String value, final String type, final String path) {
    this.namespace = namespace;
    this.name = name;
    this.priority = priority;
    this.value = value;
    this.type = type;
    this.path = path;
  }
  public void setPath(final String path) { this.path = path; }
  public void setName(final String name) { this.name = name; }
  public void setNamespace(final String namespace) { this.namespace = namespace; }
  public void setValue(final String value) { this.value = value; }
  public void setLanguage(final String language) { this.language = language; }
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
