package BrineVel;

/**
 * A statement with what is needed to run it.
 */
public class OperationMetadata {
	private final SqlStatement statement;
	final String method;
	final String target;

	public OperationMetadata(SqlStatement statement) {
		this(statement, null, null);
	}

	private OperationMetadata(SqlStatement statement, String method, String target) {
		this.statement = statement;
		this.method = method;
		this.target = target;
	}

	/** A native request, "[METHOD] URL or path under the API objects", GET by default. */
	public static OperationMetadata parse(String text) {
		String[] parts = text.trim().split("\\s+", 2);
		return parts.length == 1 ? new OperationMetadata(null, "GET", parts[0]) : new OperationMetadata(null, parts[0].toUpperCase(), parts[1]);
	}

	public SqlStatement getStatement() {
		return statement;
	}

	private static final ConnectionInfo DEFAULT = new ConnectionInfo();

	public static ConnectionInfo getDefault() {
		return DEFAULT;
	}

	/** The statement as a Session: its table, kind, values and clauses. */
	public Session getSession() {
		return (Session) statement;
	}

	public StatementType getType() {
		return getSession().getType();
	}
}
