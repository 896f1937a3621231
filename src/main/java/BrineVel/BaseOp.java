package BrineVel;

/**
 * An ALTER TABLE operation.
 */
public abstract class BaseOp {
	protected BaseOp(OpType type, ExpressionList<?> columns, boolean ifExists, boolean cascade, boolean online) {
	}
}
