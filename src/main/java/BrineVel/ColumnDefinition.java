/*
 * Describes a column with its type name, source name, description and required flag, built through
 * Builder; the constructor maps the type name to a java.sql.Types code for DataSource and sets
 * every extra property on it.
 */
package BrineVel;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Map;

/**
 * A column read from a schema file or found at run time: a DataSource with its type name,
 * API source name, description and whether it is required.
 */
public class ColumnDefinition extends DataSource
{
	final String dataType;
	final String sourceName;
	final String description;
	final boolean required;

	private ColumnDefinition(Builder b)
	{
		super(b.tableName, b.columnName, sqlType(b.dataType), b.primaryKey);
		dataType = b.dataType;
		sourceName = b.sourceName;
		description = b.description;
		required = b.required;
		for (Map.Entry<String, String> e : b.other.entrySet())
		{
			setProperty(e.getKey(), e.getValue());
		}
	}

	static int sqlType(String name)
	{
		// Only exact lower-case names map; "Integer" or any unknown name becomes VARCHAR, and a
		// null name throws, as a switch on a null String does.
		switch (name)
		{
			case "integer": return Types.INTEGER;
			case "decimal": return Types.DECIMAL;
			case "boolean": return Types.BOOLEAN;
			case "date": return Types.DATE;
			case "datetime": return Types.TIMESTAMP;
			default: return Types.VARCHAR;
		}
	}

	public static class Builder
	{
		/**
		 * dataType starts as "string", so a column with no type set is VARCHAR.
		 */
		private String tableName, columnName, sourceName, description, dataType = "string";
		private boolean required, primaryKey;
		private Hashtable<String, String> other = new Hashtable<String, String>();

		public Builder tableName(String v) { tableName = v; return this; }
		public Builder columnName(String v) { columnName = v; return this; }
		public Builder sourceName(String v) { sourceName = v; return this; }
		public Builder required(boolean v) { required = v; return this; }
		/**
		 * Replaces the whole map; a null map makes build throw when the constructor reads its
		 * entries.
		 */
		public Builder otherProperties(Hashtable<String, String> v) { other = v; return this; }
		public Builder description(String v) { description = v; return this; }
		public Builder primaryKey(boolean v) { primaryKey = v; return this; }
		public Builder dataType(String v) { dataType = v; return this; }

		public ColumnDefinition build()
		{
			return new ColumnDefinition(this);
		}
	}
}
