package BrineVel;

/**
 * A statement with what is needed to run it.
 */
public class OperationMetadata {
	private final SqlStatement statement;

	public OperationMetadata(SqlStatement statement) {
		this.statement = statement;
	}

	public SqlStatement getStatement() {
		return statement;
	}

	private static final ConnectionInfo DEFAULT = new ConnectionInfo();

	public static ConnectionInfo getDefault() {
		return DEFAULT;
	}
}
