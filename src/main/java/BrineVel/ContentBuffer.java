/*
 * Holds one in-memory byte buffer and hands it out as an OutputStream.
 */
package BrineVel;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class ContentBuffer
{
    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();

    public OutputStream getStream()
    {
        return stream;
    }
}
