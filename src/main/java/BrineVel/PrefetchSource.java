package BrineVel;

/**
 * A statement that was prefetched: its prefetch holds the server-side cursor.
 */
public interface PrefetchSource
{
    PrefetchSource getPrefetch();

    CursorHandle getCursorHandle();
}
