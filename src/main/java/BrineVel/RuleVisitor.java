package BrineVel;

import java.util.List;

/**
 * A validation rule over a statement; what it finds goes into the errors.
 */
public abstract class RuleVisitor {
	protected final List<Exception> errors;

	protected RuleVisitor(RuleType type, MetadataSource metadata, List<Exception> errors) {
		this.errors = errors;
	}

	public abstract void visit(SqlStatement node, ResolveScope scope);

	protected abstract boolean accept(SqlStatement node);

	protected boolean isSupported(SqlStatement node) {
		return node instanceof QueryBlock;
	}
}
