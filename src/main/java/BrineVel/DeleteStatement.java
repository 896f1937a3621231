/*
 * A DELETE statement node holding the target table context and its WHERE condition, both fixed at
 * construction.
 */
package BrineVel;

public class DeleteStatement extends SqlStatement {
	private final SchemaContext table;
	private final Condition where;

	public DeleteStatement(SchemaContext table, Condition where) {
		this.table = table;
		this.where = where;
	}

	public SchemaContext getTable() {
		return table;
	}

	public Condition getWhere() {
		return where;
	}
}
