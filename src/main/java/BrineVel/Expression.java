package BrineVel;

/**
 * A node of the SQL syntax tree.
 */
public abstract class Expression {
	/** The constant value of the node; SQL NULL unless it is a literal. */
	public ValueFactory evaluate() {
		return ValueFactory.nullValue();
	}
}
