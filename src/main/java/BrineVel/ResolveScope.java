package BrineVel;

/**
 * The statement a pass works on.
 */
public final class ResolveScope {
	final SqlStatement statement;

	private ResolveScope(SqlStatement statement) {
		this.statement = statement;
	}

	public static ResolveScope of(SqlStatement statement) {
		return new ResolveScope(statement);
	}
}
