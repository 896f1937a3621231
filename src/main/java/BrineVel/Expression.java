package BrineVel;

/**
 * A node of the SQL syntax tree.
 */
public abstract class Expression {
}
