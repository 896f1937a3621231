/*
 * Hands out integer slot indices and tracks each one as in use, released or done, all under one
 * lock. acquire reuses the lowest released slot or appends a new one. drainDone reports released
 * slots and marks them done, and reclaim makes done slots reusable again.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.List;

class SlotPool
{
	private static int IN_USE = 1;
	private static int DONE = 2;
	private static int RELEASED = 3;

	private Object lock = new Object();
	private List<Integer> states = new ArrayList<Integer>();

	public SlotPool()
	{
	}

	public ArrayList<String> drainDone()
	{
		ArrayList<String> result = new ArrayList<String>();
		synchronized (lock)
		{
			for (int i = 0; i < states.size(); i++)
			{
				if (states.get(i) == RELEASED)
				{
					result.add(StringHelper.valueOf(i));
					// Drained slots are not reused by acquire until reclaim. Example: acquire
					// gives 0 and 1, then release(0); drainDone returns ["0"], the next acquire
					// gives 2, and after reclaim it gives 0.
					states.set(i, new Integer(DONE));
				}
			}
		}
		return result;
	}

	public int acquire()
	{
		int index = -1;
		synchronized (lock)
		{
			for (int i = 0; i < states.size(); i++)
			{
				if (states.get(i) == RELEASED)
				{
					index = i;
					break;
				}
			}
			if (index < 0)
			{
				states.add(new Integer(IN_USE));
				index = states.size() - 1;
			}
			else
				states.set(index, new Integer(IN_USE));
			return index;
		}
	}

	public void release(int handle) throws ConnectorException
	{
		synchronized (lock)
		{
			// An out-of-range handle, including a negative one, throws.
			if (handle >= 0 && handle < states.size())
				states.set(handle, new Integer(RELEASED));
			else
				throw ErrorFactory.create(ErrorCategory.RSB, "Should not happen.");
		}
	}

	public void reclaim()
	{
		synchronized (lock)
		{
			for (int i = 0; i < states.size(); i++)
			{
				if (states.get(i) == DONE)
				{
					states.set(i, new Integer(RELEASED));
				}
			}
		}
	}

	public void clear()
	{
		synchronized (lock)
		{
			// This forgets every slot, so the next acquire returns 0.
			states = new ArrayList<Integer>();
		}
	}

}
