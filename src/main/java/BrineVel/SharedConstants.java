package BrineVel;

/**
 * Constants shared by the codecs.
 */
class SharedConstants
{
    public static boolean TRIPLE_DES_ALLOWED = false;
}
