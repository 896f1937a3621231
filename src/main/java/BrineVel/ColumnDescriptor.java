package BrineVel;

public class ColumnDescriptor extends DataSource
{
	public ColumnDescriptor(String table, String name, int type, boolean key)
	{
		super(table, name, type, key);
	}
}
