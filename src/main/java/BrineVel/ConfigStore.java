package BrineVel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Settings from the environment, and the metadata of the connector's tables and procedures.
 */
public class ConfigStore
{
    /**
     * A setting from the system properties, else the environment, else the default.
     */
    public static String get(String name, String defaultValue, ConfigScope scope)
    {
        String value = System.getProperty(name, System.getenv(name));
        return value == null ? defaultValue : value;
    }

    /**
     * The parameters of a procedure, from procedures/NAME.txt: one "Name sqlType jsonName" a line.
     */
    public static ParameterMetadata[] getProcedureParameters(Connection connection, String procedure) throws AppException
    {
        ArrayList<ParameterMetadata> list = new ArrayList<>();
        InputStream in = ConfigStore.class.getResourceAsStream("/procedures/" + procedure + ".txt");
        if (in == null)
        {
            throw ErrorFactory.sqlError("Unknown procedure {0}.", procedure);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                String[] f = line.trim().split("\\s+");
                if (f.length == 3)
                {
                    list.add(new ParameterMetadata(f[0], Integer.parseInt(f[1]), f[2]));
                }
            }
        }
        catch (java.io.IOException e)
        {
            throw ErrorFactory.wrap(e);
        }
        return list.toArray(new ParameterMetadata[0]);
    }

    private ParameterMetadata[] parameters;

    /**
     * The metadata of the procedure the context calls.
     */
    public static ConfigStore forOperation(RequestContext context, String procedure) throws AppException
    {
        ConfigStore store = new ConfigStore();
        store.parameters = getProcedureParameters((Connection) context.getAttribute("connection"), procedure);
        return store;
    }

    public ParameterMetadata getParameter(String name)
    {
        for (ParameterMetadata parameter : parameters)
        {
            if (parameter.getName().equalsIgnoreCase(name))
            {
                return parameter;
            }
        }
        return null;
    }

    /**
     * An operator from its symbol (=, !=, <>, <, <=, >, >=, IN); NONE for anything else.
     */
    public static ComparisonOperator parseOperator(String symbol)
    {
        switch (symbol.trim().toUpperCase())
        {
            case "=": return ComparisonOperator.EQUAL;
            case "!=": case "<>": return ComparisonOperator.NOT_EQUAL;
            case "<": return ComparisonOperator.SMALLER;
            case "<=": return ComparisonOperator.SMALLER_EQUAL;
            case ">": return ComparisonOperator.BIGGER;
            case ">=": return ComparisonOperator.BIGGER_EQUAL;
            case "IN": return ComparisonOperator.IN;
            default: return ComparisonOperator.NONE;
        }
    }

    /**
     * Whether the comma-separated operator symbols hold op; none given means any.
     */
    public static boolean supportsOperator(String operators, ComparisonOperator op)
    {
        for (String symbol : StringHelper.split(operators, ","))
        {
            if (parseOperator(symbol) == op)
            {
                return true;
            }
        }
        return StringHelper.isBlank(operators);
    }

    /**
     * The catalogue entry of a table of the connection's Schema; null when there is none and it is not required.
     */
    public static TableMetadata getTableMetadata(ConnectionProperties properties, String table, boolean required) throws AppException
    {
        try
        {
            for (TableMetadata t : properties.queryRows(null, null, null))
            {
                if (t.getName().equalsIgnoreCase(table))
                {
                    return t;
                }
            }
        }
        catch (Exception e)
        {
            throw ErrorFactory.wrap(e);
        }
        if (required)
        {
            throw ErrorFactory.dataSourceError("The table {0} does not exist.", table);
        }
        return null;
    }

    /**
     * The columns of a table as loaded on the connection.
     */
    public static ResultMetadata get(ConnectionProperties properties, String table) throws AppException
    {
        ResultMetadata schema = ((Connection) properties).schemas.get(table.toLowerCase());
        if (schema == null)
        {
            throw ErrorFactory.dataSourceError("The columns of the table {0} are not loaded.", table);
        }
        return schema;
    }

    /**
     * A column by its qualified name (table.column), else by its alias.
     */
    public static DataSource get(String key, String alias, ResultMetadata schema) throws AppException
    {
        DataSource column = schema.getDataSource(key.substring(key.lastIndexOf('.') + 1));
        if (column == null && alias != null)
        {
            column = schema.getDataSource(alias);
        }
        if (column == null)
        {
            throw ErrorFactory.dataSourceError("The column {0} does not exist.", key);
        }
        return column;
    }

    /**
     * Renames the values named by a column's attribute (such as its internal name) to the column's name.
     */
    public static void mapColumnNames(java.util.Map<String, String> values, ResultMetadata metadata, String attribute)
    {
        for (int i = 0; i < metadata.size(); i++)
        {
            DataSource column = metadata.getDataSource(i);
            String name = column.getProperty(attribute);
            if (!StringHelper.isEmpty(name) && values.containsKey(name))
            {
                values.put(column.getName(), values.remove(name));
            }
        }
    }

    public static ErrorReporting getErrorReporting(ConnectionProperties properties)
    {
        return StringHelper.equalsIgnoreCase(properties.lookupValue("ErrorReporting"), "All") ? ErrorReporting.All : ErrorReporting.Default;
    }
}
