package BrineVel;

public class ArrayRef extends Expression2 {
	private final ArrayRef2 target;
	private final String options;

	public ArrayRef(String alias, ArrayRef2 target, String options) {
		super(alias);
		this.target = target;
		this.options = options;
	}

	public Expression getTarget() {
		return target;
	}

	public String getOptions() {
		return options;
	}
}
