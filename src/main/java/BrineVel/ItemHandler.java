package BrineVel;

public interface ItemHandler
{
    /**
     * Called before each new item is fetched from the source.
     * @param source the reader that is about to fetch the item
     * @throws Exception
     */
    void handle(Object source) throws Exception; 
}
