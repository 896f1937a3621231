package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A connection of the connector: its properties and the catalogue of the connector it names.
 */
public class Connection implements ConnectionProperties
{
	private final String connectorId;
	private final ConnectorRegistry registry;
	private final Hashtable<String, String> properties = new Hashtable<String, String>();

	public Connection(String connectorId)
	{
		this.connectorId = connectorId;
		this.registry = ConnectorRegistry.getConnector(connectorId);
	}

	@Override
	public String getName()
	{
		return connectorId;
	}

	@Override
	public String getType()
	{
		return "Pardot";
	}

	@Override
	public List<String> getFieldNames()
	{
		return new ArrayList<String>(properties.keySet());
	}

	@Override
	public String lookupValue(String key)
	{
		return properties.get(key.toLowerCase());
	}

	@Override
	public void setValue(String key, String value)
	{
		properties.put(key.toLowerCase(), value);
	}

	/** The catalogue's tables and views whose title matches the pattern. */
	@Override
	public TableMetadata[] queryRows(String catalog, String schema, String table)
	{
		ArrayList<TableMetadata> rows = new ArrayList<TableMetadata>();
		for (String[] object : registry.getObjects())
		{
			Hashtable<String, String> attributes = new Hashtable<String, String>();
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
		throw new UnsupportedOperationException("Row counts need the Pardot API.");
	}

	/** The key columns the catalogue names for a table (other:readPaths). */
	@Override
	public DataSource[] queryColumns(String catalog, String schema, String table)
	{
		ArrayList<DataSource> columns = new ArrayList<DataSource>();
		for (TableMetadata t : queryRows(catalog, schema, table.replace("_", "\\_").replace("%", "\\%")))
		{
			for (String name : StringHelper.split(t.getAttribute("other:readPaths"), ","))
			{
				columns.add(new DataSource(t.getName(), name, java.sql.Types.VARCHAR, true));
			}
		}
		return columns.toArray(new DataSource[0]);
	}

	@Override
	public Object evaluate(EvalContext context)
	{
		throw new UnsupportedOperationException("Evaluation needs the Pardot API.");
	}

	@Override
	public void register(EventHandler handler)
	{
		throw new UnsupportedOperationException("Events need the Pardot API.");
	}

	@Override
	public TableHandle resolveTable(SourceNode node)
	{
		throw new UnsupportedOperationException("Tables are resolved by the Pardot API.");
	}

	@Override
	public QueryProcessor getProcessor()
	{
		throw new UnsupportedOperationException("Queries need the Pardot API.");
	}

	@Override
	public ConnectionHandle openConnection()
	{
		throw new UnsupportedOperationException("Connecting needs the Pardot API.");
	}
}
