package BrineVel;

/**
 * A node of a query plan.
 */
public class QueryNode {
}
