/*
 * Reads the fixed bytes then the stream in 4096-byte chunks, feeds each to the compressor and
 * hands out whatever compressed bytes it has made so far; at the source's end finish writes the
 * trailer.
 */
package BrineVel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip (zlib for "deflate") of the fixed bytes and then the stream, compressed as it is read.
 */
class LazyCompressionStream extends InputStream {

	private final InputStream source;
	private final ByteArrayOutputStream packed = new ByteArrayOutputStream();
	private final DeflaterOutputStream out;
	private final byte[] chunk = new byte[4096];
	private byte[] ready = new byte[0];
	private int pos;
	private boolean finished;

	public LazyCompressionStream(String encoding, byte[] fixed, InputStream stream) throws IOException {
		InputStream head = new ByteArrayInputStream(fixed == null ? new byte[0] : fixed);
		source = stream == null ? head : new SequenceInputStream(head, stream);
		out = "deflate".equalsIgnoreCase(encoding) ? new DeflaterOutputStream(packed) : new GZIPOutputStream(packed);
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		// Masks to 0..255 so a byte of 0xFF is not mistaken for the end of the stream.
		return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Loops because a chunk may yield no compressed output yet; finished stops the loop once
		// the trailer has been handed out.
		while (pos == ready.length) {
			if (finished) return -1;
			int n = source.read(chunk);
			if (n < 0) {
				out.finish();
				finished = true;
			} else {
				out.write(chunk, 0, n);
			}
			// packed is emptied after each copy so no compressed byte is handed out twice.
			ready = packed.toByteArray();
			packed.reset();
			pos = 0;
		}
		int n = Math.min(len, ready.length - pos);
		System.arraycopy(ready, pos, b, off, n);
		pos += n;
		return n;
	}
}
