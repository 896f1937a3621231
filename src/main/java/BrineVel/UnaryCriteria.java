package BrineVel;

/**
 * SqlGenerator renders this as NOT (operand); the operand is fixed when it is constructed.
 */
public class UnaryCriteria extends Condition {
	private final Expression operand;

	public UnaryCriteria(Expression operand) {
		this.operand = operand;
	}

	public Expression getOperand() {
		return operand;
	}
}
