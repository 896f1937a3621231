/*
 * Decodes gzip or zlib-wrapped deflate response bodies and compresses outgoing content.
 * setEncoding picks the format and allocates the shared 64 KiB chunk, the output buffer and one of
 * two InflaterCodec fields, chosen by useSimpleCodec. decodeChunk then strips the format header
 * once, holding input until the header is complete, and inflates into outputBuffer, which the
 * three output getters read. reset drops the codecs and header state but keeps the allocated
 * buffers for reuse. compressStream does not depend on decoding state and produces gzip unless the
 * encoding is deflate.
 */
package BrineVel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

class CompressionHandler {

	/**
	 * Read by both setEncoding and decodeChunk, so change it before setEncoding: decodeChunk uses
	 * whichever codec setEncoding created.
	 */
	private boolean useSimpleCodec;
	private InflaterCodec inflater;
	private InflaterCodec simpleInflater;
	/**
	 * gzipState and deflateState hold the bytes seen before the header is parsed; a non-null one
	 * means header parsing is still pending.
	 */
	private ResettableState gzipState;
	private ResettableState outputBuffer;

	private byte[] chunk;
	private String encoding;
	private InputStream inputStream;
	private boolean done;
	private ResettableState deflateState;

	public CompressionHandler() {
		useSimpleCodec = true;
		inflater = null;
		simpleInflater = null;
		
		gzipState = null;
		deflateState = null;
		outputBuffer = null;
		chunk = null;
		encoding = null;
		inputStream = null;
		done = false;
	}
	
	/**
	 * Leaves chunk, useSimpleCodec and done untouched; setEncoding must be called again before the
	 * next decode.
	 */
	public void reset() {
		inflater = null;
		simpleInflater = null;
		gzipState = null;
		
		if (outputBuffer != null) {
			outputBuffer.clear();
		}
		
		encoding = null;
		inputStream = null;
		deflateState = null;
	}

	public boolean isUsingSimpleCodec() {
		return useSimpleCodec;
	}

	public void setUseSimpleCodec(boolean useSimpleCodec) {
		this.useSimpleCodec = useSimpleCodec;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		// Only the exact lowercase names are accepted; any other value leaves all state unchanged.
		if (encoding.equals("gzip") || encoding.equals("deflate")) {
			gzipState = encoding.equals("gzip") ? new ResettableState() : null;
			deflateState = encoding.equals("deflate") ? new ResettableState() : null;
			
			if (chunk == null) {
				chunk = new byte[65536];
			}
			
			if (outputBuffer == null) {
				outputBuffer = new ResettableState(65536);
			}
			else {
				outputBuffer.clear();
			}
			
			if (useSimpleCodec) {
				simpleInflater = new InflaterCodec();
			}
			else {
				inflater = new InflaterCodec();
			}
			
			this.encoding = encoding;
		}
	}

	/**
	 * Returns false while more bytes are needed to finish the header and keeps what has arrived;
	 * the header is re-parsed from the start on each call until it is complete. After a true
	 * result, outputBuffer holds only this call's inflated bytes. setEncoding must have run first,
	 * because it creates the buffers and codec used here.
	 */
	public boolean decodeChunk(byte[] bytes, int offset, int length) {
		if (gzipState != null) {
			gzipState.append(bytes, offset, length);
			
			int pos = 0;
			byte[] buf = gzipState.copyBytes();
			
			if (pos + 3 > buf.length) return false;
			
			if (buf[pos++] != (byte)0x1F) throw new ProtocolException(102, "The GZIP header is invalid.");
			if (buf[pos++] != (byte)0x8B) throw new ProtocolException(102, "The GZIP header is invalid.");
			if (buf[pos++] != (byte)0x08) throw new ProtocolException(102, "The GZIP header is invalid.");
			
			// A fixed gzip header is 10 bytes: 3 have been checked, then come FLG, 4 bytes of
			// MTIME, XFL and OS, so at pos 3 seven more bytes must be present.
			if (pos + 7 > buf.length) return false;
			
			byte flg = buf[pos++];
			if ((flg & (byte)0xE0) != 0) throw new ProtocolException(102, "The GZIP header is invalid.");
			
			pos += 4; // skip MTIME
			pos++; // skip XFL
			pos++; // skip OS
			
			if ((flg & 4) != 0) {
				if (pos + 2 > buf.length) return false;
				
				byte lo = buf[pos++];
				
				lo = (byte)(lo & 0xFF);
				
				byte hi = buf[pos++];
				
				hi = (byte)(hi & 0xFF);
				
				// Little-endian length, e.g. lo 0x05 and hi 0x01 give 5 + 256 = 261 bytes to skip.
				int extraLen = (lo & 0xFF) + ((hi & 0xFF) << 8);
				
				if (pos + extraLen > buf.length) return false;
				
				for (int i = 0; i < extraLen; i++) {
					pos++; // skip extra data
				}
			}
			
			if ((flg & 8) != 0) { // skip FNAME
				while (pos < buf.length) {
					if (buf[pos++] == 0) break;
				}
				
				if (pos >= buf.length) return false;
			}
			
			if ((flg & 16) != 0) { // skip FCOMMENT
				while (pos < buf.length) {
					if (buf[pos++] == 0) break;
				}
				
				if (pos >= buf.length) return false;
			}
			
			if ((flg & 2) != 0) { // skip CRC16
				if (pos + 2 > buf.length) return false;
				
				pos++;
				pos++;
			}
			
			bytes = ByteUtils.slice(buf, pos, buf.length - pos);
			offset = 0;
			length = bytes.length;
			// Clearing both states marks the header as consumed, so later calls pass their input
			// straight to the codec.
			gzipState = null;
			deflateState = null;
		}
		
		if (deflateState != null) {
			deflateState.append(bytes, offset, length);
			
			// Fewer than two bytes cannot be classified yet, so they are held for the next call.
			if (deflateState.size() < 2) return false;
			
			int cmf = (deflateState.byteAt(0) & 0xFF);
			int flg = (deflateState.byteAt(1) & 0xFF);
			// 0x78 means deflate with a 32 KiB window, and these FLG values make a valid zlib
			// header check; otherwise all buffered bytes go to the codec unchanged.
			if (cmf == 0x78 && ((flg == 0x01) || flg == 0x5E || flg == 0x9C || flg == 0xDA)) {
				bytes = deflateState.bytesFrom(2); // strip off 2 byte header
			}
			else {
				bytes = deflateState.copyBytes();
			}
			
			offset = 0;
			length = bytes.length;
			deflateState = null;
		}
		
		outputBuffer.clear();
		
		if (useSimpleCodec) {
			simpleInflater.setInput(bytes, offset, length);
			
			int written = 0;
			
			do {
				written = simpleInflater.inflate(chunk, 0, chunk.length);
				outputBuffer.append(chunk, 0, written);
			} while (simpleInflater.remaining() > 0);
		}
		else {
			inflater.setInput(bytes, offset, length);
			
			int written = 0;
			
			do {
				written = inflater.inflate(chunk, 0, chunk.length);
				outputBuffer.append(chunk, 0, written);
			} while (inflater.remaining() > 0);
		}
		
		return true;
	}

	public byte[] getOutputBytes() {
		return outputBuffer.copyBytes();
	}
	
	public int getOutputLength() {
		return outputBuffer.size();
	}
	
	public byte[] getOutputBuffer() {
		return outputBuffer.getBuffer();
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	/**
	 * Stores its result in inputStream, which getInputStream returns. In the eager path, finish
	 * writes the gzip or deflate trailer before the bytes are taken from bos. Null or empty
	 * fixedContent and null streamContent are skipped, so the stream may hold only a compressed
	 * empty body.
	 */
	public InputStream compressStream(byte[] fixedContent, InputStream streamContent, boolean doLazy) throws IOException {
		inputStream = null;
		
		if (doLazy) {
			inputStream = new LazyCompressionStream(encoding, fixedContent, streamContent);
		}
		else {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = null;
			DeflaterOutputStream deflate = null;
			
			if (encoding != null && encoding.equalsIgnoreCase("deflate")) {
				deflate = new DeflaterOutputStream(bos);
			}
			else {
				gzip = new GZIPOutputStream(bos);
			}
			
			
			DeflaterOutputStream os = (gzip != null ? gzip : deflate);
			
			if (fixedContent != null && fixedContent.length > 0) {
				os.write(fixedContent, 0, fixedContent.length);
			}
			
			if (streamContent != null) {
				byte[] buffer = new byte[4096];
				int count = 0;
				
				while ((count = streamContent.read(buffer, 0, buffer.length)) > 0) {
					os.write(buffer, 0, count);
				}
			}
			
			os.finish();
			os.flush();
			os.close();
			
			inputStream = new ByteArrayInputStream(bos.toByteArray());
		}
		
		return inputStream;
	}

}
