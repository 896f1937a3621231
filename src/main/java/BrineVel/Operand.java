package BrineVel;

import java.util.List;

/**
 * One side of a comparison: the column it names, or the literal value(s) it holds.
 */
public class Operand {
	/**
	 * All fields start null.
	 */
	public DataSource column;
	public String value;
	public List<String> values;
	public ConfigStore.ValueType type;

	/** The column's attributes (other:mirror and the like). */
	public DataSource getColumn() {
		return column;
	}
}
