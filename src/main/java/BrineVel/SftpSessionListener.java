/*
 * Callbacks that take a row index, for flags, codes, keyed entries and binary data with its field
 * and length; onNames instead receives column names with their flags.
 */
package BrineVel;

/**
 * Listener that receives notifications about fetched rows.
 */
public interface SftpSessionListener 
{
    public void onFlags(int rowIndex, boolean[] orderFlags);
    public void onCode(int rowIndex);
    public void onEntry(String key, int value, int rowIndex, String textValue, boolean[] flags);
    public void onNames(String[] names, boolean[] flags);
    public void onData(byte[] blobId, String fieldName, long blobLength, int rowIndex);
}
