package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A connection to Pardot: its properties (Schema, AuthScheme, OAuthAccessToken, BusinessUnitId,
 * IsDemoAccount, PageSize, ServerTimezone, LoginURL, ...), names case-insensitive.
 * BaseURL, when set, takes the place of the scheme and host of every Pardot and Salesforce URL.
 */
public class Connection implements ConnectionProperties
{
    private final RequestParams properties = new RequestParams();
    private TokenStore tokenStore;

    public String getProperty(String name)
    {
        return properties.get(name);
    }

    public String getProperty(String name, String defaultValue)
    {
        String value = properties.get(name);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String name, boolean defaultValue)
    {
        return StringHelper.parseBoolean(properties.get(name), defaultValue);
    }

    public String getBaseDirectory()
    {
        return properties.get("BaseDirectory");
    }

    public synchronized TokenStore getTokenStore()
    {
        // Created once per connection on first use. Later changes to OAuthSettingsLocation do not
        // replace it.
        if (tokenStore == null)
        {
            tokenStore = new TokenStore(properties.get("OAuthSettingsLocation"));
        }
        return tokenStore;
    }

    /**
     * A ReadOnly connection allows only "read" operations.
     */
    public void checkConstraint(String constraintType, String operation) throws AppException
    {
        // When ReadOnly is set, every constraint type but "read" fails. ReadOnly defaults to
        // false.
        if (getBoolean("ReadOnly", false) && !StringHelper.equalsIgnoreCase(constraintType, "read"))
        {
            throw ErrorFactory.sqlError("The connection is read-only: {0} is not allowed.", operation);
        }
    }

    @Override
    public String getName()
    {
        return properties.get("Schema");
    }

    @Override
    public String getType()
    {
        return "SalesforcePardot";
    }

    @Override
    public List<String> getFieldNames()
    {
        // A snapshot of the property names; later changes do not show in it.
        return new ArrayList<>(properties.getValues().keySet());
    }

    @Override
    public String lookupValue(String key)
    {
        return properties.get(key);
    }

    @Override
    public void setValue(String key, String value)
    {
        properties.set(key, value);
    }

    /**
     * The tables and views of the Schema's catalogue whose title matches the pattern.
     */
    @Override
    public TableMetadata[] queryRows(String catalog, String schema, String table)
    {
        // The catalogue comes from Schema, or the default registry when Schema is unset.
        ConnectorRegistry registry = getName() == null ? ConnectorRegistry.getDefault() : ConnectorRegistry.getConnector(getName());
        ArrayList<TableMetadata> rows = new ArrayList<>();
        for (String[] object : registry.getObjects())
        {
            Hashtable<String, String> attributes = new Hashtable<>();
            // object[0] is the id, then name/value pairs follow. For example, {"id", "title", "T"}
            // gives title=T. An unpaired last element is ignored.
            for (int i = 1; i + 1 < object.length; i += 2)
            {
                attributes.put(object[i], object[i + 1]);
            }
            if (StringHelper.matchesPattern(table, attributes.get("title")))
            {
                rows.add(new TableMetadata(attributes.get("title"), object[0], attributes));
            }
        }
        return rows.toArray(new TableMetadata[0]);
    }

    @Override
    public TableMetadata[] queryCounts(String catalog, String schema, String table)
    {
        // Counts are never reported.
        return new TableMetadata[0];
    }

    /**
     * The columns of a table's schema (ConfigStore.get).
     */
    @Override
    public DataSource[] queryColumns(String catalog, String schema, String table)
    {
        ArrayList<DataSource> columns = new ArrayList<>();
        // _ and % are escaped so the name matches literally: "a_b" does not match "aXb".
        for (TableMetadata t : queryRows(catalog, schema, table.replace("_", "\\_").replace("%", "\\%")))
        {
            ResultMetadata md = ConfigStore.get(this, t.getName());
            for (int i = 0; i < md.size(); i++)
            {
                columns.add(md.getDataSource(i));
            }
        }
        return columns.toArray(new DataSource[0]);
    }

    @Override
    public Object evaluate(EvalContext context)
    {
        // Only PagingMode has a value; every other context gives null.
        return context == ConnectionProperty.PagingMode ? new PageSizeResolver() : null;
    }

    @Override
    public void register(EventHandler handler)
    {
    }

    @Override
    public TableHandle resolveTable(SourceNode node)
    {
        return null;
    }

    @Override
    public QueryProcessor getProcessor()
    {
        return null;
    }

    @Override
    public ConnectionHandle openConnection()
    {
        return null;
    }

    public boolean getBooleanProperty(ConnectionProperty property, boolean defaultValue)
    {
        return getBoolean(property.getName(), defaultValue);
    }

    public boolean isEnabled(ConnectionProperty property)
    {
        return getBooleanProperty(property, false);
    }

    public int getIntProperty(String name, int defaultValue)
    {
        return StringHelper.parseInt(properties.get(name), defaultValue);
    }

    /** Rows hold one value a name. */
    public boolean isSingleValued()
    {
        return true;
    }

    public ProcedureMetadata getProcedureMetadata(String schema, String procedure, String catalog) throws AppException
    {
        return new ProcedureMetadata(catalog, schema, procedure, ConfigStore.getProcedureParameters(this, procedure));
    }

    public ProcedureInfo[] getProcedureInfo(String schema, String procedure, String catalog) throws AppException
    {
        return new ProcedureInfo[] {new ProcedureInfo(getProcedureMetadata(schema, procedure, catalog))};
    }

    private final Hashtable<String, Object> options = new Hashtable<>();

    /** A copy of the connection's properties. */
    public RequestParams createParams()
    {
        RequestParams params = new RequestParams();
        // A copy: changes to it do not reach the connection.
        StringHelper.copyValues(properties, params, true);
        return params;
    }

    public void setOption(String name, Object value)
    {
        options.put(name, value);
    }

    /**
     * Sends the request the OpSettings option (an HttpRequestBuilder) describes, with the input values as query
     * parameters and the connection properties of params, and returns the objects found at its result path.
     */
    public RequestParams[] executeRequest(RequestParams input, RequestParams params) throws ConnectorException
    {
        // OpSettings must have been set through setOption to an HttpRequestBuilder, or this cast
        // fails.
        HttpRequestBuilder builder = (HttpRequestBuilder) options.get("OpSettings");
        UrlBuilder url = new UrlBuilder(builder.url);
        for (String name : input.getKeys())
        {
            url.addParam(name, input.get(name));
        }
        // The request is built only from params' properties, not from this connection's.
        Connection settings = new Connection();
        StringHelper.copyValues(params, settings.properties, true);
        ArrayList<RequestParams> rows = new ArrayList<>();
        // Each object found at the result path adds one row, in response order.
        ResponseCallback collect = new ResponseCallback()
        {
            @Override
            public void writeSuccess(RequestContext context)
            {
                rows.add(context.getResponse());
            }
        };
        PardotResponseHandler handler = new PardotResponseHandler(PardotUrls.createRequest(settings, url.toString(), null),
            PardotUrls.createHandler(new RequestContext(), builder.resultPath, collect, false));
        handler.execute(builder.method);
        return rows.toArray(new RequestParams[0]);
    }

    public Connection getLogger()
    {
        // The connection is its own logger; see log().
        return this;
    }

    /** Logs through System.Logger "BrineVel.CATEGORY": level 1 as INFO, higher levels as DEBUG. */
    public void log(int level, String category, String message)
    {
        // Levels 1 and below, including 0 and negatives, log as INFO.
        System.getLogger("BrineVel." + category).log(level <= 1 ? System.Logger.Level.INFO : System.Logger.Level.DEBUG, message);
    }

    /** The column metadata of the tables loaded on this connection, by lower-case table name. */
    final Hashtable<String, ResultMetadata> schemas = new Hashtable<>();
}
