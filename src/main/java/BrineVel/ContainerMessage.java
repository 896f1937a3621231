/*
 * Reads and writes a DER sequence with up to four optional fields under context tags 0xa0 to 0xa3:
 * two nested filter messages, a count and a byte payload. readFrom and writeTo mirror each other.
 * A field at its default (null, or 20 for maxCount) is left out on write. A field missing from the
 * input is left unchanged on read, which on a new object means its default.
 */
package BrineVel;

class ContainerMessage {
    public NestedMessage primaryFilter = null;
    public NestedMessage secondaryFilter = null;
    /**
     * Defaults to 20 here and in writeTo's omission check, so both values must change together or
     * an omitted count reads back wrong.
     */
    public int maxCount = 20;
    public byte[] rawPayload = null;

    public void readFrom(DerReader reader) {
        reader.enterSequence();

        while (reader.hasMore()) {
            int tag = reader.peekTag();
            // Every tagged element is entered here and closed by the exitSequence at the bottom of
            // the loop, so a tag that matches no case is still closed before the next tag is
            // peeked.
            reader.enterTag(tag);

            switch (tag) {
                case (0xa0):
                    this.primaryFilter = new NestedMessage();
                    this.primaryFilter.readFrom(reader);
                    break;
                case (0xa1):
                    this.secondaryFilter = new NestedMessage();
                    this.secondaryFilter.readFrom(reader);
                    break;
                case (0xa2):
                    this.maxCount = reader.readInteger();
                    break;
                case (0xa3):
                    this.rawPayload = reader.readBytes();
                    break;
                default:
                    // goto next segment.
                    break;
            }

            reader.exitSequence();
        }

        reader.exitSequence();
    }

    public void writeTo(DerWriter writer) {
        writer.beginSequence();

        if (null != this.primaryFilter) {
            writer.beginTag(0xa0);
            this.primaryFilter.writeTo(writer);
            writer.endSequence();
        }

        if (null != this.secondaryFilter) {
            writer.beginTag(0xa1);
            this.secondaryFilter.writeTo(writer);
            writer.endSequence();
        }

        if (20 != this.maxCount) {
            writer.beginTag(0xa2);
            writer.writeInteger(this.maxCount);
            writer.endSequence();
        }

        if (null != this.rawPayload) {
            writer.beginTag(0xa3);
            writer.writeTaggedBytes(2, this.rawPayload);
            writer.endSequence();
        }

        writer.endSequence();
    }
}
