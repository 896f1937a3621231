package BrineVel;

/**
 * A statement that calls a stored procedure.
 */
public class ProcedureCall extends SqlStatement {
	private final SchemaContext procedure;

	public ProcedureCall(SchemaContext procedure) {
		this.procedure = procedure;
	}

	public SchemaContext getSchemaContext() {
		return procedure;
	}
}
