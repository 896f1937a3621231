package BrineVel;

public class ExpressionColumn extends Column {
	public ExpressionColumn(String alias, ValueExpression expression) {
		super(alias, expression);
	}
}
