/*
 * Collects form parts in the order they are added, then encodes them as one body around a boundary
 * that the caller supplies.
 */
package BrineVel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a multipart/form-data body: plain values and files.
 */
public class MultipartForm
{
    /**
     * Each part is {name, file name or null, body bytes}; a null file name marks a plain value.
     */
    private final List<Object[]> parts = new ArrayList<>();

    public void add(String name, String fileName, byte[] data)
    {
        parts.add(new Object[] {name, fileName, data});
    }

    public void add(String name, String value)
    {
        // Plain values are stored as UTF-8 bytes with no file name, so encode writes neither a
        // filename nor a Content-Type for them.
        parts.add(new Object[] {name, null, value.getBytes(StandardCharsets.UTF_8)});
    }

    byte[] encode(String boundary)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] part : parts)
        {
            // File parts add a filename and the application/octet-stream type; each header ends
            // with a blank line before the body bytes.
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\""
                + (part[1] == null ? "" : "; filename=\"" + part[1] + "\"\r\nContent-Type: application/octet-stream") + "\r\n\r\n";
            out.writeBytes(head.getBytes(StandardCharsets.UTF_8));
            out.writeBytes((byte[]) part[2]);
            out.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter is the boundary followed by "--". With no parts the body is only
        // this line; for example, boundary "b" gives "--b--\r\n".
        out.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
