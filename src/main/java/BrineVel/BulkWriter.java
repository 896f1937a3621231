/*
 * Turns each BulkRecord into one CRLF-ended CSV line, writes it and flushes, so every record
 * reaches the stream before write returns.
 */
package BrineVel;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes bulk records as CSV lines (RFC 4180 quoting), flushed after each line.
 */
public class BulkWriter
{
    private final Writer out;

    public BulkWriter(Writer out, ConnectionProperties settings)
    {
        this.out = out;
    }

    public void write(BulkRecord record) throws AppException
    {
        List<String> cells = record.header ? record.columns : record.values;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < cells.size(); i++)
        {
            String cell = cells.get(i);
            line.append(i > 0 ? "," : "");
            if (cell != null)
            {
                // A cell with a quote, comma, CR or LF is quoted with inner quotes doubled, so a"b
                // becomes "a""b"; a null cell leaves nothing between its commas.
                line.append(cell.matches("(?s).*[\",\r\n].*") ? '"' + cell.replace("\"", "\"\"") + '"' : cell);
            }
        }
        try
        {
            out.write(line.append("\r\n").toString());
            out.flush();
        }
        catch (IOException e)
        {
            throw ErrorFactory.wrap(e);
        }
    }
}
