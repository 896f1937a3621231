/*
 * Holds a feed's encoding, the empty string until setEncoding stores another value.
 */
package BrineVel;

public class FeedSettings
{
    String encoding = "";

    public void setEncoding(String value)
    {
        encoding = value;
    }
}
