/*
 * Declares a callback contract of ten void methods that receive names, key-value pairs, flag
 * arrays, timestamps, signed byte data and byte chunks, plus finish and drop calls that take an
 * int.
 */
package BrineVel;

public interface ChunkSink
{

    public void finish(int reason);

    public void writeName(int index, String value);

    public void setBits(int flags, int targetLength, boolean[] result);

    public void addPair(String key, String text);

    public void addTriple(int int1, String key, String int2);

    public void writeTimes(int flags, long type, long midStart, int midEnd);

    public void writeSigned(byte[] buffer, String section, String source, String encoding, boolean[] flags);

    public void addKey(String start);

    public void drop(int begin);

    public void writeChunk(int offset, long length, int newhandle, byte[] buffer);

}
