package BrineVel;

/**
 * An array element access: array[index].
 */
public class ArrayAccess extends Expression {
	private final String kind;
	private final Expression array;
	private final Expression index;

	/**
	 * The parts are kept as given; none is checked for null.
	 */
	public ArrayAccess(String kind, Expression array, Expression index) {
		this.kind = kind;
		this.array = array;
		this.index = index;
	}

	public String getKind() {
		return kind;
	}

	public Expression getArray() {
		return array;
	}

	public Expression getIndex() {
		return index;
	}
}
