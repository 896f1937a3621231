package BrineVel;

/**
 * Listener that receives notifications about fetched rows.
 */
public interface ResultNotifier 
{
    public void notifyFlags(int rowIndex, boolean[] orderFlags);
    public void notifyIndex(int rowIndex);
    public void notifyRow(String key, int value, int rowIndex, String textValue, boolean[] flags);
    public void notifyNames(String[] names, boolean[] flags);
    public void notifyBlob(byte[] blobId, String fieldName, long blobLength, int rowIndex);
}
