/*
 * clear resets only the length and keeps the array for reuse. append grows the array to twice its
 * length or to the exact need, whichever is larger. For example, from empty, appending 5 bytes
 * gives capacity 5, then appending 3 more gives capacity 10.
 */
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
		// The array can be longer than size, and the bytes past size are left over from earlier
		// use.
		return buffer;
	}

	public ResettableState()
	{
	}

	public ResettableState(int capacity)
	{
		buffer = new byte[capacity];
	}

	public byte byteAt(int index)
	{
		return buffer[index];
	}

	public byte[] bytesFrom(int start)
	{
		return java.util.Arrays.copyOfRange(buffer, start, size);
	}

	public byte[] copyBytes()
	{
		return bytesFrom(0);
	}

	public String getValue()
	{
		return new String(buffer, 0, size, java.nio.charset.StandardCharsets.UTF_8);
	}
}
