package BrineVel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A table's schema: its catalogue attributes and its columns.
 */
public class ResultMetadata
{
	private final TableMetadata table;
	private final ArrayList<DataSource> columns = new ArrayList<DataSource>();

	public ResultMetadata(TableMetadata table)
	{
		this.table = table;
	}

	/** The columns of a result that belongs to no table. */
	public ResultMetadata(DataSource[] columns)
	{
		this.table = null;
		this.columns.addAll(Arrays.asList(columns));
	}

	public TableMetadata getTable()
	{
		return table;
	}

	/** A table attribute, such as other:object. */
	public String get(String key)
	{
		return table.getAttribute(key);
	}

	public void add(DataSource column)
	{
		columns.add(column);
	}

	public int size()
	{
		return columns.size();
	}

	public DataSource getDataSource(int index)
	{
		return columns.get(index);
	}

	public DataSource getDataSource(String name)
	{
		for (DataSource column : columns)
		{
			if (column.getName().equalsIgnoreCase(name))
			{
				return column;
			}
		}
		return null;
	}

	public String getColumnProperty(String column, String attribute)
	{
		DataSource source = getDataSource(column);
		return source == null ? null : source.getProperty(attribute);
	}
}
