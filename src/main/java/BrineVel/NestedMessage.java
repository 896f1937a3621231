package BrineVel;

import java.util.Vector;

/**
 * A constructed DER element (e.g. AlgorithmIdentifier) whose items are kept as DER values.
 */
class NestedMessage
{
    public Vector<DerValue> items = new Vector<DerValue>();

    public void readFrom(DerReader reader)
    {
        readFrom(reader, 0x30);
    }

    /**
     * Each item keeps its full encoded element, so contents are written back byte for byte.
     */
    public void readFrom(DerReader reader, int tag)
    {
        reader.enterTag(tag);
        while (reader.hasMore())
        {
            DerValue item = new DerValue();
            item.decode(reader);
            items.add(item);
        }
        reader.exitSequence();
    }

    public void writeTo(DerWriter writer)
    {
        // Always written with tag 0x30, even when read with another tag such as 0xA0.
        writer.beginSequence();
        for (DerValue item : items)
        {
            item.writeTo(writer);
        }
        writer.endSequence();
    }
}
