package BrineVel;

/**
 * Takes the token of the page to read next.
 */
public interface PageProvider
{
    void setNextPage(String page);
}
