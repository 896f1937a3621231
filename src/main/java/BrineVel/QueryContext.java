package BrineVel;

/**
 * What the engine tells a processor about the query being planned: its planning flags.
 */
public class QueryContext {
	int flags;

	public int getFlags() {
		return flags;
	}
}
