/*
 * The two ways a LogicalExpression joins its operands: And and Or.
 */
package BrineVel;

public enum LogicalOperator {
	And, Or
}
