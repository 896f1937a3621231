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
}
