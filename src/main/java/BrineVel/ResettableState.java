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

	public String getValue()
	{
		return new String(buffer, 0, size, java.nio.charset.StandardCharsets.UTF_8);
	}
}
