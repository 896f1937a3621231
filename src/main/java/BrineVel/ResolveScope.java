package BrineVel;

/**
 * The scope a pass resolves names in.
 */
public final class ResolveScope {
	private ResolveScope() {
	}

	public static ResolveScope of(SqlStatement statement) {
		return new ResolveScope();
	}
}
