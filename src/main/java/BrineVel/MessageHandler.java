/*
 * Declares a sink that writes messages built from ints, longs, strings, byte arrays and boolean
 * flag arrays in fixed combinations, with the encoding left to implementations.
 */
package BrineVel;

public interface MessageHandler 
{
	void writeInt(int value);

    void writeIntString(int value, String s);

    void writeIntIntFlags(int value1, int value2, boolean[] flags);

    void writeStringPair(String s1, String s2);

    void writeIntStringPair(int value, String s1, String s2);

    void writeIntLongs(int value, long l1, long l2, int bitLength);

    void writeBytesInfo(byte[] info, String s1, String s2, String s3, boolean[] flags);

    void writeString(String s);

    void writeIndex(int value);

    void writeIntLongBytes(int number, long value, int len, byte[] flags);
}
