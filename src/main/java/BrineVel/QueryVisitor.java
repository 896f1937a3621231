package BrineVel;

import java.util.List;

/**
 * A pass over a statement; errors it meets are collected, not thrown.
 */
public abstract class QueryVisitor {
	protected final List<Exception> errors;

	protected QueryVisitor(QueryVisitor parent, List<Exception> errors) {
		this.errors = errors;
	}

	public abstract void visit(SourceNode node, MetadataSource metadata, ResolveScope scope) throws Exception;
}
