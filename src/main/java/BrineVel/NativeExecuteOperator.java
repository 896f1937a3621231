/*
 * Executes a native statement. run checks that the parsed statement is a SqlNativeExecuteStatement
 * and parses its text into OperationMetadata. It gives that metadata and the inherited connection
 * to a new NativeExecutor set to mode 1, executes it and returns its result.
 */
package BrineVel;

/**
 * Operator that executes native statements.
 */
public class NativeExecuteOperator extends QueryOperator
{
	public NativeExecuteOperator(ConnectionProperties properties, ConnectionContext connectionContext)
	{
		super(properties, connectionContext);
	}
	
	/** Execute the parsed statement reference. */
	@Override
	public QueryResult run(ParsedQuery parsedData, QueryMetadata metadata, int originalPos) throws Exception
	{
		SqlStatement stmt = parsedData.getStatement();
		if (!(stmt instanceof SqlNativeExecuteStatement))
		{
			// Any other statement type is rejected with a core error before anything executes.
			throw ErrorFactory.create(ErrorCategory.CORE, "Expect a SqlNativeExecuteStatement.");
		}
		SqlNativeExecuteStatement nativeStmt = (SqlNativeExecuteStatement)stmt;
		OperationMetadata opMetadata = OperationMetadata.parse(nativeStmt.getText());
		NativeExecutor nativeExecutor = new NativeExecutor();
		nativeExecutor.setConnection((Connection)connection);
		nativeExecutor.setMetadata(opMetadata);
		nativeExecutor.setMode(1);
		nativeExecutor.execute();
		return nativeExecutor.getResult();
	}
}
