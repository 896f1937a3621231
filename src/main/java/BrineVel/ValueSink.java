/*
 * Callback interface with one method for each value shape: numbered text, name-value pairs, four
 * strings, typed binary data and named boolean arrays.
 */
package BrineVel;

/**
 * Receives extracted values.
 */
public interface ValueSink
{
    void onNumberedText(int index, String value);

    void onPair(String name, String value);

    void onQuad(String first, String second, String third, String fourth);

    void onBinary(String type, String first, String second, byte[] data);

    void onBooleanArray(String ns, String[] names, String name, boolean[] values);
}
