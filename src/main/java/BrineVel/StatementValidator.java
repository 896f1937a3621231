package BrineVel;

import java.util.List;

/**
 * A validation rule over a statement; what it finds goes into the errors.
 */
public abstract class StatementValidator {
	protected final List<Exception> errors;

	protected StatementValidator(RuleType type, MetadataSource metadata, List<Exception> errors) {
		this.errors = errors;
	}

	public abstract void visitStatement(SqlStatement node, ResolveScope scope);

	protected abstract boolean matchesNode(SqlStatement node);

	protected boolean isApplicable(SqlStatement node) {
		return node instanceof QueryBlock;
	}
}
