/*
 * Receives output record by record: fields, named fields, flags, ranges, binary entries, text and
 * chunks, addressed by index, with records skipped or ended.
 */
package BrineVel;

public interface ResponseWriter {
    void endRecord(int p0);
    void writeField(int p0, String p1);
    void writeFlags(int p0, int p1, boolean[] p2);
    void writeProperty(String p0, String p1);
    void writeNamedField(int p0, String p1, String p2);
    void writeRange(int p0, long p1, long p2, int p3);
    void writeEntry(byte[] p0, String p1, String p2, String p3, boolean[] p4);
    void writeText(String p0);
    void skipRecord(int p0);
    void writeChunk(int p0, long p1, int p2, byte[] p3);
}
