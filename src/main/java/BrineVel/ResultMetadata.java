package BrineVel;

import java.util.ArrayList;
import java.util.Arrays;

public class ResultMetadata
{
	private final ArrayList<DataSource> columns = new ArrayList<DataSource>();

	public ResultMetadata(DataSource[] columns)
	{
		this.columns.addAll(Arrays.asList(columns));
	}

	public int size()
	{
		return columns.size();
	}

	public DataSource getDataSource(int index)
	{
		return columns.get(index);
	}
}
