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

	public void append(byte[] data, int offset, int length)
	{
		if (size + length > buffer.length)
			buffer = java.util.Arrays.copyOf(buffer, Math.max(buffer.length * 2, size + length));
		System.arraycopy(data, offset, buffer, size, length);
		size += length;
	}

	public int size()
	{
		return size;
	}

	public byte[] getBuffer()
	{
		return buffer;
	}
}
