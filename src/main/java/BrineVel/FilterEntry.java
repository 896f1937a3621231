package BrineVel;

/**
 * A comparison kept in the request URL, the query parameter it becomes and that parameter's length.
 */
public class FilterEntry {
	private final ComparisonExpression expression;
	private final String name;
	private int length;

	public FilterEntry(ComparisonExpression expression, String name) {
		this.expression = expression;
		this.name = name;
	}

	public ComparisonExpression getExpression() {
		return expression;
	}

	public String getName() {
		return name;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
