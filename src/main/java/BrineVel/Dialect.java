package BrineVel;

/**
 * What the SQL dialect of a source allows; a caching source keeps the rows read before a failure.
 */
public class Dialect
{
	private final boolean caching;

	Dialect(boolean caching)
	{
		this.caching = caching;
	}

	public static Dialect forConnection(Connection connection)
	{
		return new Dialect(connection.getBoolean("AutoCache", false));
	}

	public Dialect getDialect()
	{
		return this;
	}

	public boolean supportsCaching()
	{
		return caching;
	}
}
