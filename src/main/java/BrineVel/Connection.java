package BrineVel;

import java.util.ArrayList;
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

    @Override
    public TableMetadata[] queryRows(String catalog, String schema, String table)
    {
        return new TableMetadata[0];
    }

    @Override
    public TableMetadata[] queryCounts(String catalog, String schema, String table)
    {
        return new TableMetadata[0];
    }

    @Override
    public DataSource[] queryColumns(String catalog, String schema, String table)
    {
        return new DataSource[0];
    }

    @Override
    public Object evaluate(EvalContext context)
    {
        return null;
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
}
