package BrineVel;

/**
 * An aliased expression whose alias is handed on to AliasedExpression.
 */
public abstract class TableRef extends AliasedExpression {
	protected TableRef(String alias) {
		super(alias);
	}
}
