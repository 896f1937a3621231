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
}
