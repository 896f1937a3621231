package BrineVel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;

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
     * The parameters of a procedure, from procedures/NAME.txt: one "Name sqlType jsonName direction" a line, the direction a
     * DatabaseMetaData.procedureColumn code (1 for an input, 3 for a column of the result rows).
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
                if (f.length == 4)
                {
                    list.add(new ParameterMetadata(f[0], Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3])));
                }
            }
        }
        catch (java.io.IOException e)
        {
            throw ErrorFactory.wrap(e);
        }
        return list.toArray(new ParameterMetadata[0]);
    }

    /** The procedures that have a file under procedures/. */
    static final String[] PROCEDURES = {"CreateExport", "SendEmail"};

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
     * The columns of a table as loaded on the connection (loaded by loadSchema on first use).
     */
    public static ResultMetadata get(ConnectionProperties properties, String table) throws AppException
    {
        ResultMetadata schema = ((Connection) properties).schemas.get(table.toLowerCase());
        if (schema == null)
        {
            schema = loadSchema((Connection) properties, table, true);
            ((Connection) properties).schemas.put(table.toLowerCase(), schema);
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

    public enum ValueType
    {
        NUMBER, STRING
    }

    private static final Map<Connection, Hashtable<String, Object>> CACHES = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Reads "column op value" (or "column IN (values)") into the operands: the left one the column (its attribute, else its
     * name, as value), the right one the literal(s). False when the comparison is not of that form.
     */
    public static boolean analyzeComparison(ComparisonExpression comparison, Operand lh, Operand rh, ResultMetadata metadata,
        ComparisonOperator op, String attribute)
    {
        Expression[] items = comparison.getRight() instanceof CompositeExpression ? ((CompositeExpression) comparison.getRight()).getItems()
            : new Expression[] {comparison.getRight()};
        if (metadata == null || !(comparison.getLeft() instanceof ColumnRef) || !(items[0] instanceof ValueExpression))
        {
            return false;
        }
        lh.column = metadata.getDataSource(((ColumnRef) comparison.getLeft()).getColumnName());
        if (lh.column == null)
        {
            return false;
        }
        lh.value = StringHelper.defaultIfEmpty(lh.column.getProperty(attribute), lh.column.getName());
        Object value = ((ValueExpression) items[0]).getValue().value;
        rh.value = value == null ? null : String.valueOf(value);
        rh.values = new ArrayList<>();
        for (Expression item : items)
        {
            if (!(item instanceof ValueExpression))
            {
                return false;
            }
            if (((ValueExpression) item).getValue().value != null)
            {
                rh.values.add(String.valueOf(((ValueExpression) item).getValue().value));
            }
        }
        rh.type = value instanceof Number ? ValueType.NUMBER : ValueType.STRING;
        return true;
    }

    /**
     * A table's catalogue attributes and its columns, from schemas/v5.txt (Schema SalesforcePardotV5) or schemas/v34.txt;
     * an internal table with no section there reads schemas/NAMEInternal.rsd.
     */
    public static ResultMetadata loadSchema(Connection connection, String table, boolean required) throws AppException
    {
        TableMetadata meta = getTableMetadata(connection, table, required);
        if (meta == null)
        {
            return null;
        }
        boolean v5 = StringHelper.contains(connection.getName(), "v5", true);
        ArrayList<ColumnDefinition> columns = readColumns(v5 ? "v5.txt" : "v34.txt", meta, v5);
        if (columns.isEmpty() && StringHelper.parseBoolean(meta.getAttribute("other:isinternal"), false))
        {
            columns = readColumns(meta.getName() + "Internal.rsd", meta, v5);
        }
        ResultMetadata schema = new ResultMetadata(meta);
        columns.forEach(schema::add);
        return schema;
    }

    /**
     * The columns of one table's section of a schema file. A section starts with a line holding the table name and
     * key=value table attributes (stored as other:key); each indented line after it is "Name type token...", with the
     * tokens: key, sort, mirror, multi, a filter operator (=, ==, &lt;, &lt;=, &gt;, &gt;=, IN) alone or as op:apiName,
     * else key=value (other:key). The internal name defaults to Name in camelCase (v5) or snake_case (v3/v4); the
     * operators go to other:supportedoperators (v5) or other:supportedFilters (v3/v4), the op:apiName tokens to
     * other:filterNames, and =:apiName also to other:filterName.
     */
    static ArrayList<ColumnDefinition> readColumns(String resource, TableMetadata table, boolean camel) throws AppException
    {
        ArrayList<ColumnDefinition> columns = new ArrayList<>();
        InputStream in = ConfigStore.class.getResourceAsStream("/schemas/" + resource);
        if (in == null)
        {
            return columns;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            boolean inTable = false;
            String line;
            while ((line = reader.readLine()) != null)
            {
                String[] f = line.trim().split("\\s+");
                if (line.isBlank() || line.startsWith("#"))
                {
                    continue;
                }
                if (!Character.isWhitespace(line.charAt(0)))
                {
                    inTable = f[0].equalsIgnoreCase(table.getName());
                    for (int i = 1; inTable && i < f.length; i++)
                    {
                        table.setAttribute("other:" + f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
                    }
                }
                else if (inTable)
                {
                    columns.add(parseColumn(table.getName(), f, camel));
                }
            }
        }
        catch (java.io.IOException e)
        {
            throw ErrorFactory.wrap(e);
        }
        return columns;
    }

    private static ColumnDefinition parseColumn(String table, String[] f, boolean camel)
    {
        Hashtable<String, String> other = new Hashtable<>();
        other.put("other:internalname", camel ? Character.toLowerCase(f[0].charAt(0)) + f[0].substring(1)
            : f[0].replaceAll("(?<=[a-z0-9])([A-Z])", "_$1").toLowerCase());
        ArrayList<String> ops = new ArrayList<>(), names = new ArrayList<>();
        boolean key = false;
        for (int i = 2; i < f.length; i++)
        {
            String t = f[i];
            if (t.equals("key"))
            {
                key = true;
            }
            else if (t.equals("sort") || t.equals("mirror"))
            {
                other.put(t.equals("sort") ? "other:sortable" : "other:mirror", "true");
            }
            else if (t.equals("multi"))
            {
                other.put("other:ismultiplevalue", "true");
            }
            else if (t.matches("(==?|<=?|>=?|IN)(:.+)?"))
            {
                ops.add(t.split(":")[0]);
                if (t.contains(":"))
                {
                    names.add(t);
                }
                if (t.startsWith("=:"))
                {
                    other.put("other:filterName", t.substring(2));
                }
            }
            else
            {
                other.put("other:" + t.substring(0, t.indexOf('=')), t.substring(t.indexOf('=') + 1));
            }
        }
        if (!ops.isEmpty())
        {
            other.put("other:filterable", "true");
            other.put(camel ? "other:supportedoperators" : "other:supportedFilters", String.join(",", ops));
        }
        if (!names.isEmpty())
        {
            other.put("other:filterNames", String.join("|", names));
        }
        return new ColumnDefinition.Builder().tableName(table).columnName(f[0]).dataType(f[1]).primaryKey(key).otherProperties(other).build();
    }

    /**
     * Copies each value found under a column's attribute (e.g. its internal name) to the column's name.
     */
    public static void fillRows(Map<String, String> row, ResultMetadata rowSet, String attribute)
    {
        for (int i = 0; i < rowSet.size(); i++)
        {
            DataSource column = rowSet.getDataSource(i);
            String value = row.get(StringHelper.defaultIfEmpty(column.getProperty(attribute), column.getName()));
            if (value != null)
            {
                row.put(column.getName(), value);
            }
        }
    }

    public static Hashtable<String, Object> getCache(Connection connection)
    {
        return CACHES.computeIfAbsent(connection, c -> new Hashtable<>());
    }

    public static Object get(Hashtable<String, Object> cache, String key)
    {
        return cache.get(key);
    }

    public static void put(Hashtable<String, Object> cache, String key, Object value)
    {
        cache.put(key, value);
    }

    /** All when the ErrorReporting property says so. */
    public static ErrorReporting getErrorReporting(ConnectionProperties properties)
    {
        return StringHelper.equalsIgnoreCase(properties.lookupValue("ErrorReporting"), "All") ? ErrorReporting.All : ErrorReporting.Default;
    }

    /** Statements are sent one by one unless BatchSize is above 0. */
    public static boolean isBatchDisabled(ConnectionProperties properties)
    {
        return StringHelper.parseInt(properties.lookupValue("BatchSize"), 0) <= 0;
    }

    /** Whether a statement's result is described by a stored procedure: it calls one, or names one as SpName. */
    public static boolean isEnabled(LogicalTree tree, Connection connection)
    {
        return tree != null && (tree.getStatement().getProcedure() != null || tree.getParams().get("SpName") != null);
    }

    /** Paging progress (next token, rows of the page, time): this connector keeps none. */
    public static void savePageState(Connection connection, String token, int rows, long time)
    {
    }

    /**
     * The reference to the named column within a condition, or null when it names none.
     */
    public static ColumnRef findColumn(Expression condition, String column)
    {
        Expression[] parts = {};
        if (condition instanceof ColumnRef)
        {
            return StringHelper.equalsIgnoreCase(((ColumnRef) condition).getColumnName(), column) ? (ColumnRef) condition : null;
        }
        else if (condition instanceof LogicalExpression)
        {
            parts = new Expression[] {((LogicalExpression) condition).getLeft(), ((LogicalExpression) condition).getRight()};
        }
        else if (condition instanceof ComparisonExpression)
        {
            parts = new Expression[] {((ComparisonExpression) condition).getLeft(), ((ComparisonExpression) condition).getRight()};
        }
        else if (condition instanceof RangeCriteria)
        {
            parts = new Expression[] {((RangeCriteria) condition).getLeft(), ((RangeCriteria) condition).getRight()};
        }
        else if (condition instanceof ParenExpression)
        {
            parts = new Expression[] {((ParenExpression) condition).getInner()};
        }
        else if (condition instanceof UnaryCriteria)
        {
            parts = new Expression[] {((UnaryCriteria) condition).getOperand()};
        }
        for (Expression part : parts)
        {
            ColumnRef found = findColumn(part, column);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
