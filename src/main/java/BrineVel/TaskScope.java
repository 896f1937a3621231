package BrineVel;

public class TaskScope
{
	/**
	 * Keeps the interrupt visible to the code that runs the task.
	 */
	public static void handleInterrupt(InterruptedException e)
	{
		Thread.currentThread().interrupt();
	}
}
