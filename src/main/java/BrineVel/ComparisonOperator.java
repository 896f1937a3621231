/*
 * Comparison kinds; ConfigStore.parseOperator maps symbols onto them, and unknown symbols to NONE.
 */
package BrineVel;

public enum ComparisonOperator {
	IS, EQUAL, NOT_EQUAL, CUSTOM, NONE, IN, SMALLER, SMALLER_EQUAL, BIGGER, BIGGER_EQUAL
}
