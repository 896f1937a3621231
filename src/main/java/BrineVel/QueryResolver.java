package BrineVel;

import java.util.List;

/**
 * A pass over a statement; errors it meets are collected, not thrown.
 */
public abstract class QueryResolver {
	protected final List<Exception> errors;

	protected QueryResolver(QueryResolver parent, List<Exception> errors) {
		this.errors = errors;
	}
}
