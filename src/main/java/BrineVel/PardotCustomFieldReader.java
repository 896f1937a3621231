/*
 * Builds a table's column list. initialize can page through the remote custom-field endpoint, with
 * parsePage called back for each response to turn fields into columns and set the next-page link.
 * It then replaces the list with the table's stored columns and publishes them to the request
 * context. Paging state lives in nextPageUrl and hasMorePages, which the loop,
 * fetchCustomFieldsPage and parsePage share.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;

public class PardotCustomFieldReader
  implements TableDefinitionProvider, PageHandler
{
  private RequestContext context;
  private String tableName;
  private ArrayList<ColumnDefinition> fields = new ArrayList<>();
  private String nextPageUrl;
  
  @Override
  public void initialize(Connection connection, OperationMetadata sqlOperation, OperationEvent evt)
    throws AppException
  {
    this.context = evt.getContext();
    this.tableName = this.context.getString("TableName");
    TableMetadata tableMetadata = ConfigStore.loadSchema(connection, this.tableName, true).getTable();
    this.pageSize = ReportCache.getPageSize(connection, 1000);
    this.includeCustomFields = StringHelper.parseBoolean(connection.getProperty("IncludeCustomFields"), true);
    // Custom fields are fetched only when the connection allows them (default true) and the table
    // metadata flags them (default false).
    if ((this.includeCustomFields) && (StringHelper.parseBoolean(tableMetadata.getProperty("other:hasCustomFields"), false)))
    {
      this.nextPageUrl = (PardotUrls.getBaseUrl(connection) + "custom-fields?fields=id,name,type,fieldId,apiFieldId,isRecordMultipleResponses,isRequired&limit=" + this.pageSize);
      // The flag is cleared before each fetch, so the loop continues only if a parsePage call sees
      // a next-page link.
      while (this.hasMorePages) {
        this.hasMorePages = false;
        fetchCustomFieldsPage(connection, this.nextPageUrl);
      }
      ColumnRegistry.publishColumns(this.fields, this.context);
    }
    // Only "prospects" has a mapping; any other table name looks up null here.
    this.fields = ColumnRegistry.loadColumns(this.tableName, getTableMapping().get(this.tableName.toLowerCase()), connection);
    ColumnRegistry.publishColumns(this.fields, this.context);
  }
  
  private void fetchCustomFieldsPage(Connection connection, String uri)
    throws AppException
  {
    HttpRequest request = PardotUrls.createRequest(connection, uri, null);
    ResponseHandler responseHandler = new ResponseHandler(this.context);
    ArrayList<String> pathsToRaw = new ArrayList<>();
    pathsToRaw.add("/json");
    pathsToRaw.add("/json/values");
    responseHandler.setRawPaths(pathsToRaw);
    responseHandler.setPageHandler(this);
    PardotResponseHandler requestHandler = new PardotResponseHandler(request, responseHandler);
    try
    {
      requestHandler.execute("GET");
    }
    catch (ConnectorException ex)
    {
      // Errors are rethrown unless they are non-fatal, error reporting is not All, and the message
      // mentions Access Denied. Only that last case is logged and swallowed.
      if (ExceptionUtils.isFatal(ex)) {
        throw ex;
      }
      if (ConfigStore.getErrorReporting((ConnectionProperties)this.context.getAttribute("connection")) == ErrorReporting.All) {
        throw ex;
      }
      if (!StringHelper.contains(StringHelper.getMessage(ex), "Access Denied", true)) {
        throw ex;
      }
      if (connection.getLogger() != null) {
        connection.getLogger().log(3, LogCategories.METADATA, "Unable to retrieve custom fields due to a permission error.");
      }
      // Custom fields are not accessible; stop requesting further pages.
      this.hasMorePages = false;
    }
  }
  
  @Override
  public void parsePage(RequestContext context)
    throws AppException
  {
    RequestParams params = context.getResponse();
    // Paging is updated before the type checks, so a skipped field still advances or ends paging.
    if (StringHelper.isNullOrEmpty(params.get("nextpageurl"))) {
      this.hasMorePages = false;
    } else {
      this.nextPageUrl = params.get("nextpageurl");
      this.hasMorePages = true;
    }
    boolean isMultiple = StringHelper.parseBoolean(params.get("isRecordMultipleResponses"), false);
    String type = params.get("type");
    // Multi-response, checkbox and multi-select fields produce no column.
    if ((isMultiple) || (StringHelper.equalsIgnoreCase(type, "Checkbox")) || (StringHelper.equalsIgnoreCase(type, "Multi-Select"))) {
      return;
    }
    Hashtable hint = new Hashtable();
    hint.put("other:customFieldId", params.get("id"));
    hint.put("IsInsertable", "true");
    hint.put("IsUpdateable", "true");
    // Column names get a CF_ prefix, while the API field id becomes the source name.
    this.fields.add(new ColumnDefinition.Builder().tableName(this.tableName).columnName("CF_" + params.get("name")).sourceName(params.get("apiFieldId")).required(StringHelper.parseBoolean(params.get("isRequired"), false)).otherProperties(hint).description("Custom field column.").primaryKey(false).dataType(toColumnType(type)).build());
  }
  
  private String toColumnType(String name)
  {
    // Matching is case-insensitive; for example, "Number" gives decimal, and any unlisted type
    // such as "Text" falls back to string.
    if ((StringHelper.equalsIgnoreCase(name, "integer")) || (StringHelper.equalsIgnoreCase(name, "int"))) {
      return "integer";
    }
    if ((StringHelper.equalsIgnoreCase(name, "decimal")) || (StringHelper.equalsIgnoreCase(name, "double")) || (StringHelper.equalsIgnoreCase(name, "float")) || (StringHelper.equalsIgnoreCase(name, "number"))) {
      return "decimal";
    }
    if (StringHelper.equalsIgnoreCase(name, "date")) {
      return "date";
    }
    if (StringHelper.equalsIgnoreCase(name, "datetime")) {
      return "datetime";
    }
    return "string";
  }
  
  private Hashtable<String, String> getTableMapping()
  {
    Hashtable mapping = new Hashtable();
    mapping.put("prospects", "ProspectsInternal.rsd");
    return mapping;
  }
  
  /**
   * Starts true so the loop in initialize performs at least one fetch.
   */
  private boolean hasMorePages = true;
  private boolean includeCustomFields = false;
  private String pageSize;
}
