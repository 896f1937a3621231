/*
 * Declares five void write operations, most of which take a boolean array alongside row, record or
 * byte data.
 */
package BrineVel;

public interface FlagWriter
{
	void setFlags(int key, boolean[] mode);

	void remove(int height);

	void addRow(String stringData, int value, int index, String typeId, boolean[] bindings);

	void addFlagged(String[] record, boolean[] bindings);

	void writeRecord(byte[] record, String typeId, long offset, int length);
}
