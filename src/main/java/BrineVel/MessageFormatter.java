package BrineVel;

/**
 * A simple string formatting interface.
 */
public interface MessageFormatter
{
	String format(String pattern, Object... arguments);
}
