/*
 * Checked exception carrying only a message; callers must declare or catch it.
 */
package BrineVel;

public class QueryException extends Exception {
	public QueryException(String message) {
		super(message);
	}
}
