package BrineVel;

/**
 * Runs one kind of parsed statement on a connection.
 */
public abstract class QueryOperator {
	protected final ConnectionProperties connection;

	protected QueryOperator(ConnectionProperties connection, ConnectionContext context) {
		this.connection = connection;
	}

	public abstract QueryResult run(ParsedQuery parsedData, QueryMetadata metadata, int originalPos) throws Exception;
}
