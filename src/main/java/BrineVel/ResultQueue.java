/*
 * A queue of query results that is polled with a wait in milliseconds, checked for pending results
 * and cleared.
 */
package BrineVel;

public interface ResultQueue
{
	QueryResult poll(int waitTimeMillis) throws ConnectorException;

	boolean hasPending() throws ConnectorException;

	void clear() throws ConnectorException;
}
