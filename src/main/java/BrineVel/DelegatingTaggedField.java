/*
 * Wraps another TaggedField inside an outer tag, 160 unless given. Encoding writes the delegate's
 * bytes wrapped in that tag. Decoding reads the outer header and then the delegate, finishing only
 * once the delegate reports it is fully decoded.
 */
package BrineVel;

class DelegatingTaggedField extends TaggedField
{
    public DelegatingTaggedField()
    {
        tag = 160;
    }

    public DelegatingTaggedField(int tag)
    {
        this.tag = tag;
    }

    TaggedField delegate = null;

    @Override
    public void encode(DerOutputBuffer out) throws CoreException
    {
        // The delegate is encoded into a separate buffer first, so its full length is known when
        // wrapWithTag adds the outer tag around it.
        final DerOutputBuffer temp = new DerOutputBuffer();
        this.delegate.encode(temp);
        temp.wrapWithTag(tag);
        out.write(temp.toByteArray());
    }

    @Override
    public int decode(final byte[] input, final int offset) throws CoreException
    {
        // A field that is already decoded consumes no input and returns the offset unchanged.
        if (isDecoded)
        {
            return offset;
        }

        int i = super.decode(input, offset);

        if (delegate == null)
        {
            delegate = new TaggedField();
        }
        i = delegate.decode(input, i);
        // If the delegate is only partly decoded, its offset is returned without finishing, and a
        // later call continues from there.
        if (!delegate.isDecoded)
        {
            return i;
        }
        return finishDecode(input, i);
    }

    /**
     * Works like decode, but uses the given delegate when none is set, and skips decoding a
     * delegate that is already decoded.
     */
    public int decodeWithDelegate(final byte[] input, int offset, TaggedField defaultDelegate) throws CoreException
    {
        offset = super.decode(input, offset);

        if (delegate == null)
        {
            delegate = defaultDelegate;
        }
        if (!delegate.isDecoded)
        {
            offset = delegate.decode(input, offset);
            if (!delegate.isDecoded)
            {
                return offset;
            }
        }

        return finishDecode(input, offset);
    }

    @Override
    protected int parseContent(byte[] input, int offset)
    {
        return offset;
    }

}
