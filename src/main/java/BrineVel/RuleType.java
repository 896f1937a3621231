/*
 * Lists the kinds of validation rule that a rule visitor is built with.
 */
package BrineVel;

public enum RuleType {
	TableauOperator, StrExprOrderBy
}
