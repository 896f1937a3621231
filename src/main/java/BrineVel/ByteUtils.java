package BrineVel;

/**
 * Byte array utilities shared by the codecs.
 */
public class ByteUtils
{
}
