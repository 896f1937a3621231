package BrineVel;

import java.util.List;

/**
 * A pass over a statement; errors it meets are collected, not thrown.
 */
public abstract class StatementRewriter {
	protected final List<Exception> errors;

	protected StatementRewriter(StatementRewriter parent, List<Exception> errors) {
		this.errors = errors;
	}

	public abstract void rewrite(SqlStatement statement, MetadataSource metadata, ResolveScope scope) throws Exception;
}
