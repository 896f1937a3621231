/*
 * Gathers written bytes in memory and stores them into the Blob only when the stream is closed.
 * When opened on an existing blob, its current bytes are loaded first, so new writes append to
 * them.
 */
package BrineVel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class LobOutputStream extends OutputStream
{
	private Blob blob = null;
	private ByteArrayOutputStream buffer = null;
	
	public LobOutputStream(Blob blob, boolean preExisting)
	{
		this.blob = blob;
		this.buffer = new ByteArrayOutputStream();

		if (preExisting)
		{
			byte[] bytes = this.blob.getBytes();

			if ((bytes != null) && (bytes.length > 0))
			{
				this.buffer.write(bytes, 0, bytes.length);
			}
		}
	}
	
	@Override
	public void write(int b) throws IOException
	{
		byte[] bytes = new byte[1];
		bytes[0] = (byte)(b & 0xff);
		// Only the low eight bits are kept, and routing through the array write applies the
		// closed-stream check.
		this.write(bytes, 0, 1);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		if (this.buffer == null)
		{
			throw new IOException("The stream is closed.");
		}
		
		this.buffer.write(b, off, len);
	}
	
	@Override
	public void close() throws IOException
	{
		if (this.buffer != null)
		{
			this.buffer.flush();
			// The blob's contents are replaced with the whole buffer. Nulling it afterwards makes
			// a second close do nothing.
			this.blob.setBytes(this.buffer.toByteArray());
			
			this.buffer.close();
			this.buffer = null;
		}
	}
}
