package BrineVel;

public enum ComparisonOperator {
	IS, EQUAL, NOT_EQUAL, CUSTOM
}
