/*
 * Declares a sink that writes records piece by piece: values, fields, properties, pairs, entries,
 * byte blobs, chunks, multi-value fields and whole records, along with section markers and row
 * skipping.
 */
package BrineVel;

public interface RecordWriter
{

	public void appendValue(int index, String key);

	public void setField(int index, String path);

	public void endSection(int index);

	public void addProperty(String value, String source);

	public void addPair(String prefix, String value);

	public void addEntry(String value, String raw, String stringData, String bindings, String mode, boolean flag);

	public void addBlob(String data, String prefix, String key, byte[] rawData);

	public void addBlobWithFlags(byte[] record, String value, String bindings, String data,
								 boolean[] flags);


	/**
	 * Has the same parameter types as ChunkSink.writeChunk (int, long, int, byte[]), so one method
	 * can implement both.
	 */
	public void writeChunk(int offset, long length, int index, byte[] data);

	public void beginSection(int index, String key);

	/**
	 * Overloads the beginSection above, which also takes an int index.
	 */
	public void beginSection(String key);

	public void skipRow(int lineNumber);

	void addMultiValue(String value, String[] mode, String prefix, boolean[] flags);

	public void addRecord(String key, String alias, String address, String prefix);
}
