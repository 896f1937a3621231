package BrineVel;

/**
 * A request passed to the API as written.
 */
public class SqlNativeExecuteStatement extends SqlStatement {
	private final String text;

	public SqlNativeExecuteStatement(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
