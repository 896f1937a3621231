package BrineVel;

/**
 * getName stays null, so getColumnName is the alias or null.
 */
public class BetweenExpression extends AliasedExpression {
	private final String kind;
	private final Expression left;
	private final Expression right;
	private final String operator;

	public BetweenExpression(String kind, String alias, Expression left, Expression right, String operator) {
		super(alias);
		this.kind = kind;
		this.left = left;
		this.right = right;
		this.operator = operator;
	}

	public String getKind() {
		return kind;
	}

	public Expression getLeft() {
		return left;
	}

	public Expression getRight() {
		return right;
	}

	public String getOperator() {
		return operator;
	}
}
