package BrineVel;

public abstract class QueryExpression extends QueryBlock {
	/** The first FROM item with its join chain, or null. */
	public SchemaContext getFrom() {
		return getFromItems().isEmpty() ? null : getFromItems().get(0);
	}
}
