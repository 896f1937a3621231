/*
 * Pages are reached by index, and getCount says how many exist.
 */
package BrineVel;

public interface ResultPageProvider {
    int getCount();

    Object getPage(int index) throws Exception;
}
