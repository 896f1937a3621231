package BrineVel;

/**
 * The plan of a query bound to a filter.
 */
public class QueryPlan {
}
