package BrineVel;

/**
 * Represents a single record read from a reader.
 */
class ProtoRecord {

    /** The data in this record. */
    public byte[] data = SharedConstants.EMPTY_BYTES;

    /** The date for this record. */
    public String date = null;

    /** Record detail. */
    public NestedMessage detail = null;

    //---------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------

    /**
     * Reads contents from the specified reader.
     */
    public void mergeFrom(DerReader reader, int userTag) {

        reader.enterTag(userTag);

        data = reader.readBytes();
        // Tag 0x18 is DER GeneralizedTime; the date is optional and stays null when absent.
        if (reader.peekTag() == 0x18) {
            date = reader.readGeneralizedTime();
        }
        // Any content left in the sequence is read as the detail.
        if (reader.hasMore()) {
            detail = new NestedMessage();
            detail.readFrom(reader);
        }

        reader.exitSequence();
    }

}
