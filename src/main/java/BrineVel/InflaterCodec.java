package BrineVel;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates raw deflate data (RFC 1951) given chunk by chunk.
 */
class InflaterCodec {

	private final Inflater inflater = new Inflater(true);
	private boolean full;

	public void setInput(byte[] bytes, int offset, int length) {
		inflater.setInput(bytes, offset, length);
	}

	public int inflate(byte[] out, int offset, int length) {
		try {
			int written = inflater.inflate(out, offset, length);
			full = written == length;
			return written;
		} catch (DataFormatException e) {
			throw new ProtocolException(102, "The deflate data is invalid: " + e.getMessage());
		}
	}

	/** Input still to inflate (1 while the last call filled the output): 0 once the stream ended, so a trailer is left alone. */
	public int remaining() {
		if (inflater.finished()) return 0;
		return full ? Math.max(1, inflater.getRemaining()) : inflater.getRemaining();
	}
}
