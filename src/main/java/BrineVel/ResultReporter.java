/*
 * Declares ten void callbacks for reporting errors, warnings, messages, text, status, counts and
 * file entries, and for writing byte data whole, in blocks or in chunks.
 */
package BrineVel;

public interface ResultReporter {
    void reportError(String p0, int p1, String p2);
    void reportFile(String p0, String p1, boolean p2, long p3, String p4);
    void reportStatus(int p0);
    void reportMessage(int p0, String p1);
    void writeData(String p0, byte[] p1);
    void reportWarning(int p0, String p1);
    void writeBlock(byte[] p0, String p1, String p2, String p3, boolean[] p4);
    void reportText(String p0);
    void reportCount(int p0);
    void writeChunk(int p0, long p1, int p2, byte[] p3);
}
