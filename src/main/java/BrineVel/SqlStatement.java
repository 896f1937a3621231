package BrineVel;

/**
 * The root of a parsed SQL statement.
 */
public abstract class SqlStatement extends SourceNode {
}
