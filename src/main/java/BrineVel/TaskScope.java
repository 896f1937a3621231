package BrineVel;

public class TaskScope implements AutoCloseable
{
	/**
	 * Keeps the interrupt visible to the code that runs the task.
	 */
	public static void handleInterrupt(InterruptedException e)
	{
		Thread.currentThread().interrupt();
	}

	private final Thread thread;

	private TaskScope(Thread thread)
	{
		this.thread = thread;
	}

	/**
	 * The scope of the task running on this thread.
	 */
	public static TaskScope current()
	{
		return new TaskScope(Thread.currentThread());
	}

	/**
	 * Whether the task was asked to stop: its thread was interrupted.
	 */
	public boolean isCancelled()
	{
		return thread.isInterrupted();
	}

	public void close()
	{
	}
}
