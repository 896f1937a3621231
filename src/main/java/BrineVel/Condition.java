package BrineVel;

/**
 * A WHERE, HAVING or ON condition.
 */
public abstract class Condition extends Expression {
}
