package BrineVel;

import java.util.Hashtable;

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

	protected int size;

	public int getSize()
	{
		return size;
	}

	public String getTypeName()
	{
		return java.sql.JDBCType.valueOf(type).getName();
	}

	/**
	 * The column's attributes as name/value pairs: Table, Name, TypeName, Size, Key.
	 */
	public java.util.List<String> getPairs()
	{
		return java.util.Arrays.asList("Table", table, "Name", name, "TypeName", getTypeName(), "Size", String.valueOf(size), "Key", String.valueOf(key));
	}

	private final Hashtable<String, String> properties = new Hashtable<String, String>();

	public int getDataType()
	{
		return type;
	}

	/** A column attribute, such as other:internalname. */
	public String getProperty(String name)
	{
		return properties.get(name);
	}

	public String get(String name)
	{
		return properties.get(name);
	}

	public void setProperty(String name, String value)
	{
		properties.put(name, value);
	}

	public boolean isDisabled()
	{
		return StringHelper.parseBoolean(getProperty("other:disabled"), false);
	}
}
