package BrineVel;

import java.util.Hashtable;

/**
 * The in-process engine: the client sessions its functions read.
 */
public class SqlEngine {
	private final Hashtable<String, Object> sessions = new Hashtable<String, Object>();

	public void addSession(String name, Object session) {
		sessions.put(name, session);
	}

	public Object getSession(String name) {
		return sessions.get(name);
	}
}
