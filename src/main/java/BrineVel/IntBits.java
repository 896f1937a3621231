/*
 * Extracts the upper 16 bits of an int, e.g. 0x12345678 gives 0x1234.
 */
package BrineVel;

public class IntBits
{
    public static int highWord(int v)
    {
        return (v >> 16) & 0xffff;
    }

}
