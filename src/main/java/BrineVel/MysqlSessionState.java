package BrineVel;

/**
 * The state of one MySQL client session: its global and session variables.
 */
public class MysqlSessionState {
	private final Variables variables = new Variables();

	public Variables getVariables() {
		return variables;
	}

	public static class Variables {
		public final MysqlVariableStore globalScope = new MysqlVariableStore();
		public final MysqlVariableStore sessionScope = new MysqlVariableStore();
	}
}
