package BrineVel;

/**
 * A scalar SQL function evaluated inside the engine.
 */
public abstract class SqlFunction {
	protected final SqlEngine engine;

	protected SqlFunction(SqlEngine engine, String name, int sqlType, int minArgs, int maxArgs) {
		this.engine = engine;
	}

	public abstract Object evaluate(ExecutionContext context, Object[] args) throws Exception;
}
