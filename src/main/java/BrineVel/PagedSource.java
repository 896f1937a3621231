package BrineVel;

public interface PagedSource
{
    int count();

    /**
     * Returns the page at index; offset is the page read last (-1 for none).
     */
    Object fetch(int offset, int index) throws Exception;

    void close() throws Exception;
}
