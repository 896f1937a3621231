package BrineVel;

/**
 * A parameter of a procedure or function: its name and java.sql.Types code.
 */
public class ParameterMetadata {
	private final String name;
	private final int type;

	public ParameterMetadata(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
