package BrineVel;

import java.util.LinkedList;

/**
 * Bounded result queue implementation.
 */
public class BoundedResultQueue implements ResultQueue {
	private final  Object  readLock = new Object();
	private final  Object  writeLock = new Object();
	private LinkedList items = null;
	private LinkedList pending = null;
	private final int capacity;
	private final Connection connection;
	private boolean finished = false;
	private int[] indexes = null;
	
	/**
	 * Create a ResultQueue with the specified capacity.
	 */
	public BoundedResultQueue ( int size, Connection connection ) {
		// A size of zero or less falls back to a capacity of 500.
		this.capacity = ( size > 0 ) ? size : 500;
		this.connection = connection;
	}
	
	/**
	 * Waits up to the given time for the next result; 0 does not wait,
	 * a negative time waits until a result arrives or the queue is finished.
	 */
	@Override
	public QueryResult poll ( int waitTimeMillis ) throws ConnectorException {
		long endTime = System.currentTimeMillis() + waitTimeMillis;
		QueryResult result;
		// Queued results are still handed out after finish; null comes back only once the queue is
		// finished and empty, or the wait runs out.
		while ( ( result = pollNext() ) == null && !finished ) {
			if( waitTimeMillis == 0 ) {
				return null;
			}
			// A negative wait never times out here and loops until a result arrives or finish is
			// called.
			if ( waitTimeMillis > 0 && System.currentTimeMillis() > endTime ) {
				return null;
			}
			// Each wait lasts at most 20 ms, so the deadline and the finished flag are checked
			// again even if no notify comes.
			synchronized ( writeLock ) {
				waitFor ( writeLock, 20 );
			}
		}
		return result;
	}
	
	@Override
	public boolean hasPending() throws ConnectorException {
		synchronized ( writeLock ) {
			if ( pending == null ) {
				return false;
			}
			return ( pending.size() > 0 );
		}
	}

	@Override
	public void clear() throws ConnectorException {
		synchronized ( readLock ) {
			if ( items != null ) {
				items.clear();
			}
		}
		synchronized ( writeLock ) {
			if ( pending != null ) {
				pending.clear();
			}
		}
	}
	
	/**
	 * Queues a result, waiting while the queue is full.
	 */
	public void add ( QueryResult result ) {
		synchronized ( writeLock ) {
			if ( pending == null ) {
				pending = new LinkedList();
			}
			// Once finished, add no longer blocks and may push the queue past capacity. Taking a
			// result sends no notify, so a blocked writer only sees the free space on its next 20
			// ms check.
			while ( pending.size() >= capacity && !finished ) {
				waitFor ( writeLock, 20 );
			}
			pending.add( result );
			// Wakes readers waiting in poll or hasPage.
			writeLock.notifyAll();
		}
	}

	/**
	 * Marks the end of the results: waiting readers return once the queue is empty.
	 */
	public void finish () {
		synchronized ( writeLock ) {
			finished = true;
			writeLock.notifyAll();
		}
	}

	private QueryResult pollNext() {
		synchronized ( writeLock ) {
			if ( pending == null || pending.size() == 0 )
				return null;
			return ( QueryResult )pending.poll();
		}
	}
	
	private void waitFor ( Object lock, int timeoutMillis ) {
		try {
			lock.wait( timeoutMillis );
		} catch ( InterruptedException e ) {
			TaskScope.handleInterrupt( e );
		}
	}

	/**
	 * Waits like poll for a result, without taking it.
	 */
	public boolean hasPage ( int waitTimeMillis ) {
		long endTime = System.currentTimeMillis() + waitTimeMillis;
		synchronized ( writeLock ) {
			while ( ( pending == null || pending.size() == 0 ) && !finished ) {
				if ( waitTimeMillis == 0 || ( waitTimeMillis > 0 && System.currentTimeMillis() > endTime ) ) {
					return false;
				}
				waitFor ( writeLock, 20 );
			}
			// After finish, this is true only while results remain.
			return pending != null && pending.size() > 0;
		}
	}

	/**
	 * Drops the queued results and ends the queue: a waiting writer or reader returns.
	 */
	public void stop () throws ConnectorException {
		// Empties both lists first, then sets finished so blocked add, poll and hasPage calls
		// return.
		clear();
		finish();
	}
}
