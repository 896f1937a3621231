/*
 * Serves as the base for SQL dialect adapters. Each instance holds a ConnectionInfo and a
 * SqlGenerator that is built with a reference back to the adapter. The add, set and build methods
 * forward to that generator, so statements, rows, columns, filters, sorts and tables accumulate
 * there and SQL text is produced from it. The static methods choose an adapter: forName asks
 * SqlGenerator.FACTORIES under the uppercased name, and create wraps a connection in a
 * DefaultDatabaseAdapter.
 */
package BrineVel;

/**
 * Abstract base class for SQL dialect adapters. SQL generation is
 * delegated to a {@link SqlGenerator}.<br>
 * <br>
 * This base class additionally acts as a factory for adapters: it returns
 * an adapter registered for a dialect name, falling back to "Sqlite", or a
 * default adapter for a given {@link ConnectionInfo}.
 */
abstract
public class DatabaseAdapter
{
	private ConnectionInfo connection;
	private SqlGenerator delegate;

	/**
	 * Returns "Sqlite" unless a subclass overrides it.
	 */
	public String dialectName()
	{
		return "Sqlite";
	}

	public static DatabaseAdapter createDefault() throws Exception
	{
		return forName( "Sqlite" );
	}

	public static DatabaseAdapter forName( String name ) throws Exception
	{
		// Names are matched uppercased, so "sqlite" and "SQLITE" find the same factory; a null
		// name is looked up as the empty string.
		final String internalName = name != null ? name.toUpperCase() : "";
		if ( SqlGenerator.FACTORIES.containsKey( internalName ) )
			return SqlGenerator.FACTORIES.get( internalName ).createAdapter();
		else // fallback
			return forName( "Sqlite" );
	}

	public static DatabaseAdapter create( ConnectionInfo connection ) throws Exception
	{
		// A null connection is replaced by OperationMetadata's default before the
		// DefaultDatabaseAdapter is built.
		if ( null == connection )
			connection = OperationMetadata.getDefault();
		return new DefaultDatabaseAdapter( connection );
	}

	protected DatabaseAdapter( ConnectionInfo connection )
	{
		// The generator receives this adapter before connection is assigned, so anything the
		// SqlGenerator constructor reads through getConnection sees null.
		this.delegate = new SqlGenerator( this );
		this.connection = connection;
	}

	public void setColumns( ExpressionList<AliasedExpression> columns )
	{
		delegate.setColumns( columns );
	}

	public void addStatement( SqlStatement statement ) throws Exception
	{
		delegate.addStatement( statement );
	}

	public void addRow( ExpressionList row ) throws Exception
	{
		delegate.addRow( row );
	}

	public void addBatch( ExpressionList batch ) throws Exception
	{
		delegate.addBatch( batch );
	}

	public void addBlock( QueryBlock block ) throws Exception
	{
		delegate.addBlock( block );
	}

	public void addColumn( Expression column, Expression alias ) throws Exception
	{
		delegate.addColumn( column, alias );
	}

	public void removeTable( DeleteStatement delete ) throws Exception
	{
		delegate.removeTable( delete );
	}

	public void addColumns( ExpressionList<AliasedExpression> columns ) throws Exception
	{
		delegate.addColumns( columns );
	}

	public void addFilter( ExpressionList<Condition> filter ) throws Exception
	{
		delegate.addFilter( filter );
	}

	public void addSort( ExpressionList<OrderItem> sort ) throws Exception
	{
		delegate.addSort( sort );
	}

	public void addTable( SchemaContext table ) throws Exception
	{
		delegate.addTable( table );
	}

	public void setOptions( GeneratorOptions options )
	{
		delegate.setOptions( options );
	}

	public GeneratorOptions getOptions()
	{
		return delegate.getOptions();
	}

	public String buildSelect( ExpressionList<AliasedExpression> select ) throws Exception
	{
		return delegate.buildSelect( select );
	}

	public String buildDelete( DeleteStatement delete ) throws Exception
	{
		return delegate.buildDelete( delete );
	}

	public String buildColumn( Expression column ) throws Exception
	{
		return delegate.buildColumn( column );
	}

    public String buildTable( SchemaContext table ) throws Exception
    {
        return delegate.buildTable( table );                         
    }

    public String buildTableName( SchemaContext table ) throws Exception
    {
        return delegate.buildTableName( table );                         
    }

    public String buildExpression( Condition expression ) throws Exception
    {
        return delegate.buildExpression( expression );                          
    }

    public String buildJoin( JoinClause join ) throws Exception
    {
        return delegate.buildJoin( join );                          
    }

    public String buildGroupBy( ExpressionList<Expression> clause ) throws Exception
    {
        return delegate.buildGroupBy( clause );                          
    }

    public String buildOrderBy( ExpressionList<Expression> clause ) throws Exception
    {
        return delegate.buildOrderBy( clause );                          
    }

	public String getVersion() throws Exception
	{
		return delegate.getVersion();
	}

	public String buildInsert( SqlStatement insert ) throws Exception
	{
		return delegate.buildInsert( insert );
	}

	public abstract DatabaseAdapter copy();

	public String[] getTableNames()
	{
		return delegate.getTableNames();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Delegates to copy instead of Object.clone, so each subclass decides how its connection
		// and generator are duplicated.
		return copy();
	}

	public ConnectionInfo getConnection()
	{
		return this.connection;
	}
}
