package BrineVel;

/**
 * A query to plan: the operation and the columns of its table.
 */
public class QueryRequest {
	private final OperationMetadata operation;
	private final ResultMetadata metadata;

	public QueryRequest(OperationMetadata operation, ResultMetadata metadata) {
		this.operation = operation;
		this.metadata = metadata;
	}

	public OperationMetadata getOperation() {
		return operation;
	}

	public ResultMetadata getMetadata() {
		return metadata;
	}
}
