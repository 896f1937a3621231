/*
 * A callback that receives each page event as a token string.
 */
package BrineVel;

public interface PageEventListener
{
    void onEvent(String token);
}
