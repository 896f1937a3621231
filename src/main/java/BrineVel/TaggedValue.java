/*
 * Reads one DER element: tag 0x80 is kept as raw bytes in rawValue, and any other tag is decoded
 * into value.
 */
package BrineVel;

class TaggedValue
{
    public DerValue value = null;
    public byte[] rawValue = null;
    
    public void parse(DerReader reader)
    {
        if (reader.peekTag() == 0x80)
        {
            rawValue = reader.readBytes();
        }
        else
        {
            value = new DerValue();
            value.decode(reader);
        }
    }

}
