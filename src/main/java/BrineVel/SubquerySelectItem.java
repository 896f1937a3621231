package BrineVel;

public class SubquerySelectItem extends Expression2 {
	private final SubqueryExpression subquery;

	public SubquerySelectItem(SubqueryExpression subquery, String alias) {
		super(alias);
		this.subquery = subquery;
	}

	@Override
	public Expression getExpression() {
		return subquery;
	}
}
