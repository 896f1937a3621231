package BrineVel;

public class ColumnDescriptor extends DataSource
{
	public ColumnDescriptor(String table, String name, int type, boolean key)
	{
		super(table, name, type, key);
	}

	/**
	 * A descriptor of the source column under the name, with the JDBC type named typeName and the size.
	 */
	public static ColumnDescriptor create(String name, String typeName, String nativeTypeName, int size, int nativeSize, DataSource src)
	{
		ColumnDescriptor descriptor = new ColumnDescriptor(src.getTable(), name, java.sql.JDBCType.valueOf(typeName).getVendorTypeNumber(), src.isKey());
		descriptor.size = size;
		return descriptor;
	}
}
