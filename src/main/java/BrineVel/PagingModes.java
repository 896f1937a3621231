package BrineVel;

/**
 * Tests on the mode a paged result is read in: the statement's row limit, negative for none.
 */
public class PagingModes
{
    /** LIMIT 0: the metadata only, no rows. */
    public static boolean isNone(int mode)
    {
        return mode == 0;
    }

    /** LIMIT 1: the first row only. */
    public static boolean isSingle(int mode)
    {
        return mode == 1;
    }
}
