package BrineVel;

/**
 * The root of a parsed SQL statement.
 */
public abstract class SqlStatement extends SourceNode {
	/** The statement as a query: a SELECT for a query block. */
	public SqlQuery getQuery() {
		return new SqlQuery(this instanceof QueryBlock ? StatementType.SELECT : this instanceof DeleteStatement ? StatementType.DELETE : null,
			this instanceof QueryBlock ? (QueryBlock) this : null);
	}

	/** The procedure this statement calls, or null. */
	public ProcedureCall getProcedure() {
		return this instanceof ProcedureCall ? (ProcedureCall) this : null;
	}
}
