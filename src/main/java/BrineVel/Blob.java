package BrineVel;

/**
 * The bytes of a large object value.
 */
class Blob
{
	private byte[] bytes;

	public Blob(byte[] bytes)
	{
		this.bytes = bytes;
	}

	public byte[] getBytes()
	{
		return bytes;
	}

	public void setBytes(byte[] bytes)
	{
		this.bytes = bytes;
	}
}
