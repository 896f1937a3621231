/*
 * A callback that takes a message string and may throw any checked exception.
 */
package BrineVel;

public interface ExceptionalConsumer {
	void accept(String message) throws Exception;
}
