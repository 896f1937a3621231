package BrineVel;

/**
 * A CMS EncapsulatedContentInfo: the content type and the content, if present.
 */
class EncapsulatedContentInfo
{
    public String contentType;
    public byte[] content;

    public void readFrom(DerReader reader)
    {
        reader.enterSequence();
        contentType = reader.readObjectIdentifier();
        // The [0] content is optional. When it is absent, content keeps its earlier value, which
        // is null on a new object.
        if (reader.peekTag() == 0xA0)
        {
            reader.enterTag(0xA0);
            content = reader.readBytes();
            reader.exitSequence();
        }
        reader.exitSequence();
    }
}
