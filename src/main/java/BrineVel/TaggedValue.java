package BrineVel;

class TaggedValue
{
    public DerValue value = null;
    public byte[] rawValue = null;
    
    public void parse(DerReader derReader)
    {
        if (derReader.peekTag() == 0x80)
        {
            rawValue = derReader.readBytes();
        }
        else
        {
            value = new DerValue();
            value.decode(derReader);
        }
    }

}
