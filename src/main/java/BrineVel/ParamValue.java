package BrineVel;

/**
 * One API parameter: its name, value, comparison and the column it filters, if any.
 */
public class ParamValue {
	private final String name;
	private String value;
	private final ComparisonOperator operator;
	private final DataSource column;

	public ParamValue(String name, String value, ComparisonOperator operator, DataSource column) {
		this.name = name;
		this.value = value;
		this.operator = operator;
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public DataSource getColumn() {
		return column;
	}

	/** A parameter of no column: a VARCHAR of that name stands for it. */
	public ParamValue(String name, String value) {
		this(name, value, ComparisonOperator.EQUAL, new DataSource(null, name, java.sql.Types.VARCHAR, false));
	}
}
