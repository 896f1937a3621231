package BrineVel;

import java.util.Vector;

/**
 * X.509 Extension: SEQUENCE { extnID, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }.
 */
class Extension
{
    public String id = "";
    public boolean critical = false;
    public byte[] value = SharedConstants.EMPTY_BYTES;

    public void readFrom(DerReader reader)
    {
        reader.enterSequence();
        id = reader.readObjectIdentifier();
        // critical is DEFAULT FALSE, so it is present only when TRUE. Tag 1 is BOOLEAN.
        if (reader.peekTag() == 1)
        {
            critical = reader.readBoolean();
        }
        value = reader.readBytes();
        reader.exitSequence();
    }

    public void writeTo(DerWriter writer)
    {
        writer.beginSequence();
        writer.writeObjectIdentifier(id);
        // DER leaves out a default value: FALSE is omitted and TRUE is written as FF.
        if (critical)
        {
            writer.writeTaggedBytes(1, new byte[] { (byte)0xFF });
        }
        writer.writeTaggedBytes(4, value);
        writer.endSequence();
    }

    public static void readList(DerReader reader, Vector<Extension> list)
    {
        reader.enterSequence();
        // An empty SEQUENCE adds nothing. Items are appended to the list, never replacing what it
        // already holds.
        while (reader.hasMore())
        {
            Extension extension = new Extension();
            extension.readFrom(reader);
            list.add(extension);
        }
        reader.exitSequence();
    }

    public static void writeList(Vector<Extension> list, DerWriter writer)
    {
        writer.beginSequence();
        for (Extension extension : list)
        {
            extension.writeTo(writer);
        }
        writer.endSequence();
    }
}
