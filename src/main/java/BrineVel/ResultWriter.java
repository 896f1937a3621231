/*
 * Declares callbacks that push result values into a writer: text pairs, codes with messages, file
 * records, raw bytes and parallel arrays. Every method returns void, so implementations keep
 * whatever they collect.
 */
package BrineVel;

public interface ResultWriter  extends MarkerInterface
{    
    void putPair(String prefixToSearch, String suffixToSearch);

    void putBytes(String prefixToSearch, String fileName, String filePath, byte[] fileData);

    void putFields(String prefixToSearch, String suffixToSearch, String dependentFieldPrefix, String dependentFieldSuffix);

    void putCodeText(int sqlState, String sqlStateText);

    void putNumberedText(int commandResult, String errorText);

    void putCode(int commandResult);

    void putSeverityText(int nativeErrorCode, String messageText);

    void putTextPair(String value, String messageText);

    void putRecord(String fileName, String fileType, String filePath, String additionalInfo, String recordIndex,boolean isNameList);

    void putStatus(int result);

    /**
     * numberOfBytes is a long, while the data arrives as a byte array, whose length is bounded by
     * int.
     */
    void putRecordBytes(int blobValue, long numberOfBytes, int isRawData, byte[] blopResult);

    void putArrays(String primary, String[] primaryList, String secondary, boolean[] flags);
    
}
