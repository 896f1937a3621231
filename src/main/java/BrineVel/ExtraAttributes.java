package BrineVel;

/**
 * Attributes under an implicit context tag (CMS unprotectedAttrs [1]): a SET OF Attribute kept as DER values.
 */
class ExtraAttributes extends NestedMessage
{
    public int tag;

    public void read(DerReader reader)
    {
        readFrom(reader, tag);
    }
}
