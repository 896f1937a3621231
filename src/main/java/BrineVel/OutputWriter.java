package BrineVel;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * A UTF-8 writer over a stream.
 */
public class OutputWriter extends OutputStreamWriter
{
    public OutputWriter(OutputStream out)
    {
        super(out, StandardCharsets.UTF_8);
    }
}
