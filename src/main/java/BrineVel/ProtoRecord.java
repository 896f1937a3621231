package BrineVel;

/**
 * Represents a single record read from a reader.
 */
class ProtoRecord {

    /** The data in this record. */
    public byte[] data = ProtoConstants.EMPTY_BYTES;

    /** The label for this record. */
    public String label = null;

    /** Record detail. */
    public ProtoDetail detail = null;

    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------

    /**
     * Reads contents from the specified reader.
     */
    public void mergeFrom(DerReader reader, int userTag) {

        reader.enter(userTag);

        data = reader.readBytes();
        if (reader.hasField()) {
            label = reader.readString();
            if (reader.hasField()) {
                detail = new ProtoDetail();
                detail.mergeFrom(reader);
            }
        }

        reader.exit();
    }

}
