package BrineVel;

/**
 * A growable byte buffer that can be cleared and reused.
 */
public class ResettableState
{
	private byte[] buffer = new byte[0];
	private int size;

	public void clear()
	{
		size = 0;
	}
}
