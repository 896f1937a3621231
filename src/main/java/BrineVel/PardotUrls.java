package BrineVel;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * Pardot API URLs, requests and response parsers. The connection property BaseURL, when set,
 * replaces the scheme and host of the https:// URLs (for a local stand-in).
 */
public class PardotUrls
{
    public static String getBaseUrl(Connection connection)
    {
        return getApiUrl(connection, "/objects/");
    }

    /**
     * The v5 API URL of the path (which starts with '/').
     */
    public static String getApiUrl(Connection connection, String path)
    {
        return (connection.getBoolean("IsDemoAccount", false) ? "https://pi.demo.pardot.com" : "https://pi.pardot.com")
            + "/api/v5" + path;
    }

    public static HttpRequest createRequest(Connection connection, String url)
    {
        return createRequest(connection, url, "application/json");
    }

    public static HttpRequest createRequest(Connection connection, String url, String contentType)
    {
        String base = connection.getProperty("BaseURL");
        if (!StringHelper.isEmpty(base) && url.startsWith("https://"))
        {
            int path = url.indexOf('/', 8);
            url = base.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
        }
        HttpRequest request = new HttpRequest(url, contentType);
        String token = connection.getProperty("OAuthAccessToken"), businessUnit = connection.getProperty("BusinessUnitId");
        if (token != null)
        {
            request.headers.put("Authorization", "Bearer " + token);
        }
        if (businessUnit != null)
        {
            request.headers.put("Pardot-Business-Unit-Id", businessUnit);
        }
        return request;
    }

    public static ResponseHandler createHandler(RequestContext context, String rootPath, ResponseCallback callback, boolean paged)
    {
        ResponseHandler handler = new ResponseHandler(context);
        handler.rootPath = rootPath;
        handler.callback = callback;
        return handler;
    }

    public static ResponseHandler createHandler(RequestContext context, java.util.List<String> rootPaths, ResponseCallback callback, boolean paged)
    {
        return createHandler(context, String.join(",", rootPaths), callback, paged);
    }

    /**
     * Puts the value, typed by sqlType, into the JSON at prefix + the parameter's JSON name;
     * a name ending in [] takes a comma-separated list as an array.
     */
    public static void addJsonValue(Connection connection, JsonBuilder json, String prefix, String name, String value,
        ParameterMetadata parameter, int sqlType) throws AppException
    {
        if (StringHelper.isEmpty(value))
        {
            return;
        }
        boolean array = parameter.jsonName.endsWith("[]");
        for (String item : array ? value.split(",") : new String[] {value})
        {
            json.add(prefix + parameter.jsonName, typed(item.trim(), sqlType, name));
        }
    }

    private static Object typed(String item, int sqlType, String name) throws AppException
    {
        try
        {
            switch (sqlType)
            {
                case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
                    return Long.valueOf(item);
                case Types.DECIMAL: case Types.NUMERIC: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
                    return new BigDecimal(item);
                case Types.BIT: case Types.BOOLEAN:
                    return Boolean.valueOf(item);
                default:
                    return item;
            }
        }
        catch (NumberFormatException e)
        {
            throw ErrorFactory.sqlError("The value '{0}' of {1} is not a number.", item, name);
        }
    }

    /**
     * Puts the column's value, typed by sqlType, into the JSON at prefix + the column's internal name.
     */
    public static void appendParam(Connection connection, JsonBuilder json, String prefix, String name, String value,
        DataSource column, int sqlType) throws AppException
    {
        if (!StringHelper.isEmpty(value))
        {
            json.add(prefix + StringHelper.defaultIfBlank(column.getProperty("other:internalname"), name), typed(value.trim(), sqlType, name));
        }
    }

    public static PardotQuery createQueryState(OperationMetadata operation, TableMetadata table, RequestContext context) throws AppException
    {
        return new PardotQuery(operation.getSession(), ConfigStore.get((Connection) context.getAttribute("connection"), table.getName()));
    }

    /**
     * A parser handing each record at the xpath (or at each of the xpaths) to the listener, with the values at columnPaths
     * (path to name) and, when paged, the nextPageUrl of the response.
     */
    public static ResponseHandler createProcessor(RequestContext context, java.util.ArrayList<String> xpaths, String xpath, final RowListener listener,
        boolean paged, java.util.Hashtable<String, String> columnPaths)
    {
        ResponseHandler handler = createHandler(context, xpath, new ResponseCallback()
        {
            @Override
            public void writeSuccess(RequestContext c)
            {
                listener.onRow(c);
            }
        }, paged);
        if (xpaths != null)
        {
            handler.setRawPaths(xpaths);
        }
        if (paged)
        {
            columnPaths.put("/json/nextPageUrl", "nextPageUrl");
        }
        handler.columnPaths = columnPaths;
        return handler;
    }
}
