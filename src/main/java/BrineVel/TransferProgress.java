package BrineVel;

/**
 * Progress of one transfer direction: the expected length and the percent done at an offset.
 **/
public class TransferProgress
{
    public long total = 0L;

    public int resolve(long done)
    {
        return total > 0 ? (int) (done * 100 / total) : 0;
    }
}
