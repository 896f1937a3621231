/*
 * Callback contract for emitting report data as typed writes: entries, records, counts, tagged
 * values, labels, flags and raw byte blocks.
 */
package BrineVel;

public interface ReportSink extends MarkerInterface {
    void writeEntry(String format, int entryCode, String note);
    void writeRecord(String recordKey, String lineNumber, boolean mach, long segment, String entryDate);
    void writeCount(int count);
    void writeNamedValue(int tag, String value);
    void writeLabel(int code, String label);
    void writeFlag(int flag);
    void writeBlock(int type, long record, int length, byte[] data);
    void writeBytes(String format, byte[] data);
}
