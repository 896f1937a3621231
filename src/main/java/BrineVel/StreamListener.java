/*
 * Callback contract for a stream consumer: the write methods deliver typed items such as counts,
 * tagged names, flags, text, ranges, files and blocks, while the handle methods receive raw data,
 * end data and coded event messages.
 */
package BrineVel;

public interface StreamListener {

    void writeCount(int count);

    void writeNamedValue(int tag, String name);

    /**
     * Carries both an integer flags value and a boolean array.
     */
    void writeFlags(int tagID, int flags, boolean[] values);

    void writeText(String format, String text);

    void writeNamedEntry(int tagID, String logicalName, String resourceName);

    void writeRange(int tagID, long offset, long length, int status);

    void writeFile(byte[] info, String logicalName, String format, String status, boolean[] flags);

    void writeString(String text);

    void writeFlag(int value);

    void writeBlock(int status, long id, int chunkSize, byte[] data);

    void handleData(byte[] data);

    void handleEnd(byte[] data);

    void handleEvent(int code, String message);
}
