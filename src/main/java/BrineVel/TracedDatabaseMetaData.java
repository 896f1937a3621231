/*
 * Wraps each catalog metadata lookup of BaseDatabaseMetaData in a named timer. Every override
 * opens a TimerHandle from ExecutorProvider.INSTANCE under its own key, starts it, and sets some
 * of its arguments as attributes. It then returns the superclass result unchanged. The
 * try-with-resources block closes the handle whether the superclass call returns or throws, and
 * exceptions pass through to the caller.
 */
package BrineVel;

public class TracedDatabaseMetaData extends BaseDatabaseMetaData {
	/**
	 * Each key names the timer for one override. The keys are built once at class load from
	 * DriverConstants.PREFIX plus a fixed suffix.
	 */
	private static String catalogsKey = DriverConstants.PREFIX + ".metadata.catalogs";
	private static String schemasKey = DriverConstants.PREFIX + ".metadata.schemas";
	private static String tablesKey = DriverConstants.PREFIX + ".metadata.tables";
	private static String columnsKey = DriverConstants.PREFIX + ".metadata.columns";
	private static String proceduresKey = DriverConstants.PREFIX + ".metadata.procedures";
	private static String procedureParamsKey = DriverConstants.PREFIX + ".metadata.procedureparams";
	private static String primaryKeysKey = DriverConstants.PREFIX + ".metadata.primarykeys";
	private static String foreignKeysKey = DriverConstants.PREFIX + ".metadata.foreignkeys";
	private static String functionsKey = DriverConstants.PREFIX + ".metadata.functions";
	private static String functionParamsKey = DriverConstants.PREFIX + ".metadata.functionparams";

	/**
	 * Adds no state of its own; every lookup still goes through the superclass with the same
	 * connection properties and context.
	 */
	public TracedDatabaseMetaData(ConnectionProperties connProps, ConnectionContext context) {
		super(connProps, context);
	}
	
	@Override
	public CatalogMetadata[] getCatalogs() throws Exception
	{
		// getCatalogs has no arguments to record, so the timer carries only its name.
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(catalogsKey))
		{
			// start runs before super is called, so the timed span covers the lookup. The return
			// inside the try still closes the handle afterwards.
			timer.start();
			
			return super.getCatalogs();
		}
	}
	
	@Override
	public SchemaMetadata[] getSchemas(String catalog) throws Exception
	{
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(schemasKey))
		{
			timer.start();
			timer.setAttribute("db.metadata.catalog", catalog);
			
			return super.getSchemas(catalog);
		}
	}
	
	@Override
	public TableMetadata[] getTables(String catalog, String schemaPattern, String tableNamePattern, String types[]) throws Exception
	{
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(tablesKey))
		{
			timer.start();
			timer.setAttribute("db.metadata.catalog", catalog);
			timer.setAttribute("db.metadata.schema", schemaPattern);
			// Only the catalog, schema and table pattern become attributes; the types array passes
			// straight through to super.
			timer.setAttribute("db.metadata.table", tableNamePattern);
			
			return super.getTables(catalog, schemaPattern, tableNamePattern, types);
		}
	}
	
	@Override
	public DataSource[] getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws Exception
	{
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(columnsKey))
		{
			timer.start();
			timer.setAttribute("db.metadata.catalog", catalog);
			timer.setAttribute("db.metadata.schema", schemaPattern);
			timer.setAttribute("db.metadata.table", tableNamePattern);
			
			// columnNamePattern is passed to super but not attached to the timer, which records
			// the same three attributes as getTables.
			return super.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
		}
	}
	
	@Override
	public ProcedureMetadata[] getProcedures(String catalog, String schemaPattern, String procedurePattern) throws Exception
	{
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(proceduresKey))
		{
			timer.start();
			timer.setAttribute("db.metadata.catalog", catalog);
			timer.setAttribute("db.metadata.schema", schemaPattern);
			
			// The procedure pattern is not recorded here, unlike getProcedureColumns, which adds
			// it as db.metadata.procedure.
			return super.getProcedures(catalog, schemaPattern, procedurePattern);
		}
	}
	
	@Override
	public ParameterMetadata[] getProcedureColumns(String catalog, String schemaPattern, String procedurePattern) throws Exception
	{
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(procedureParamsKey))
		{
			timer.start();
			timer.setAttribute("db.metadata.catalog", catalog);
			timer.setAttribute("db.metadata.schema", schemaPattern);
			timer.setAttribute("db.metadata.procedure", procedurePattern);
			
			return super.getProcedureColumns(catalog, schemaPattern, procedurePattern);
		}
	}

	@Override
	public PrimaryKeyMetadata[] getPrimaryKeys(String catalog, String schema, String table) throws Exception
	{
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(primaryKeysKey))
		{
			timer.start();
			timer.setAttribute("db.metadata.catalog", catalog);
			timer.setAttribute("db.metadata.schema", schema);
			timer.setAttribute("db.metadata.table", table);
			
			return super.getPrimaryKeys(catalog, schema, table);
		}
	}

	@Override
	public ForeignKeyMetadata[] getImportedKeys(String catalog, String schema, String table, int onForeignNull) throws Exception
	{
		// Imported keys are timed under the foreign-keys name; onForeignNull is passed to super
		// but not recorded.
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(foreignKeysKey))
		{
			timer.start();
			timer.setAttribute("db.metadata.catalog", catalog);
			timer.setAttribute("db.metadata.schema", schema);
			timer.setAttribute("db.metadata.table",table);
			
			return super.getImportedKeys(catalog, schema, table, onForeignNull);
		}
	}
	
	@Override
	public ProcedureMetadata[] getFunctions(String catalog, String schemaPattern, String functionPattern) throws Exception
	{
		// Functions reuse the procedure metadata types but have their own timer name and a
		// db.metadata.function attribute.
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(functionsKey))
		{
			timer.start();
			timer.setAttribute("db.metadata.catalog", catalog);
			timer.setAttribute("db.metadata.schema", schemaPattern);
			timer.setAttribute("db.metadata.function", functionPattern);
			
			return super.getFunctions(catalog, schemaPattern, functionPattern);
		}
	}
	
	@Override
	public ParameterMetadata[] getFunctionColumns(String catalog, String schemaPattern, String functionPattern) throws Exception
	{
		// Follows the same pattern as getProcedureColumns, with the function-parameters key and
		// the function attribute.
		try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(functionParamsKey))
		{
			timer.start();
			timer.setAttribute("db.metadata.catalog", catalog);
			timer.setAttribute("db.metadata.schema", schemaPattern);
			timer.setAttribute("db.metadata.function", functionPattern);
			
			return super.getFunctionColumns(catalog, schemaPattern, functionPattern);
		}
	}
}
