package BrineVel;

public class FunctionColumn extends Column {
	public FunctionColumn(String alias, FunctionCall expression) {
		super(alias, expression);
	}
}
