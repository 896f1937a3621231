/*
 * Decodes a DER SET OF or SEQUENCE OF: it enters the element's tag, then decodes a fresh
 * subclass-made child after child until the reader has nothing left, and exits.
 */
package BrineVel;

import java.util.Vector;

/**
 * A SET OF / SEQUENCE OF element; subclasses create each child.
 */
abstract class AsnCollection extends AsnElement
{
    protected int tag;
    protected Vector<Object> elements = new Vector<Object>();

    @Override
    public void decode(DerReader reader)
    {
        reader.enterTag(tag);
        while (reader.hasMore())
        {
            AsnElement child = createChildElement();
            child.decode(reader);
            elements.add(child);
        }
        reader.exitSequence();
    }

    protected abstract AsnElement createChildElement();
}
