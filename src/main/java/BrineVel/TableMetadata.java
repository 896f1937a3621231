package BrineVel;

import java.util.Hashtable;

/**
 * A table or view of the catalogue: name, kind (TABLE or VIEW) and its key/value attributes.
 */
public class TableMetadata
{
	private final String name;
	private final String type;
	private final Hashtable<String, String> attributes;

	public TableMetadata(String name, String type, Hashtable<String, String> attributes)
	{
		this.name = name;
		this.type = type;
		this.attributes = attributes;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public String getAttribute(String key)
	{
		return attributes.get(key);
	}

	public String getProperty(String key)
	{
		return attributes.get(key);
	}

	void setAttribute(String key, String value)
	{
		attributes.put(key, value);
	}
}
