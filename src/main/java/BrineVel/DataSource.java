package BrineVel;

/**
 * Metadata of one column: its table, name, java.sql.Types code and whether it is a key.
 */
public class DataSource
{
	private final String table;
	private final String name;
	private final int type;
	private final boolean key;

	public DataSource(String table, String name, int type, boolean key)
	{
		this.table = table;
		this.name = name;
		this.type = type;
		this.key = key;
	}

	public String getTable()
	{
		return table;
	}

	public String getName()
	{
		return name;
	}

	public int getType()
	{
		return type;
	}

	public boolean isKey()
	{
		return key;
	}
}
