package BrineVel;

/**
 * Constants shared by the codecs.
 */
class SharedConstants
{
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static boolean TRIPLE_DES_ALLOWED = false;
}
