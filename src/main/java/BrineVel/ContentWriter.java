/*
 * Keeps the OutputStream given at construction, with no other members.
 */
package BrineVel;

import java.io.OutputStream;

public class ContentWriter
{
    private final OutputStream out;

    public ContentWriter(OutputStream out)
    {
        this.out = out;
    }
}
