package BrineVel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the status of each batch of a bulk job until it is done, then turns the rows of its errorsRef CSV into
 * events 8. With ErrorReporting All, a failed row then raises its error.
 */
public class BatchStatusPoller
{
    private final Connection connection;
    private final BulkJobHandler jobs;
    private final BulkState state;
    private final ErrorReporting reporting;

    public BatchStatusPoller(Connection connection, BulkJobHandler jobs, BulkState state, ErrorReporting reporting)
    {
        this.connection = connection;
        this.jobs = jobs;
        this.state = state;
        this.reporting = reporting;
    }

    public void poll(RequestParams params) throws AppException
    {
        for (Map.Entry<String, BulkState.Batch> batch : state.batches.entrySet())
        {
            RequestParams inputs = new RequestParams();
            inputs.set("ID", batch.getKey());
            // The loop ends only once the batch status is complete, failed or canceled. The bars
            // make only a whole status match, so "fail" does not count. There is no limit on
            // attempts.
            for (int attempt = 0; !StringHelper.contains("|complete|failed|canceled|", "|" + batch.getValue().status + "|", true); attempt++)
            {
                // The first check runs at once; every later one waits one second.
                if (attempt > 0)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt ends polling as an AppException.
                        throw ErrorFactory.wrap(e);
                    }
                }
                // The status writer is chosen anew on each attempt: IMPORT jobs use
                // ImportStatusJob, all others BulkActionStatusTask.
                BatchInsertWriter status = StringHelper.equalsIgnoreCase(state.plan.jobType, "IMPORT") ? new ImportStatusJob() : new BulkActionStatusTask();
                status.setEvents(state.events);
                status.execute(jobs.call(inputs));
            }
            // The error CSV is fetched only for a batch that reports an errorsRef.
            if (!StringHelper.isEmpty(batch.getValue().errorsRef))
            {
                readErrors(batch.getValue().errorsRef);
            }
        }
        // Raised only after every batch is polled and its errors dispatched. Index 1 of the first
        // failed row is its message.
        if (reporting == ErrorReporting.All && !state.errorMessages.isEmpty())
        {
            throw ErrorFactory.dataSourceError(state.errorMessages.get(0)[1]);
        }
    }

    private void readErrors(String url) throws AppException
    {
        HttpRequest request = PardotUrls.createRequest(connection, url, null);
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        request.writeResponseTo(csv);
        new PardotResponseHandler(request, null).execute();
        // The body is decoded as UTF-8.
        List<String[]> rows = readCsv(new String(csv.toByteArray(), StandardCharsets.UTF_8));
        // Row 0 is the header. Math.min keeps subList valid for an empty CSV, which gives
        // subList(0, 0).
        for (String[] row : rows.subList(Math.min(1, rows.size()), rows.size()))
        {
            RequestParams failed = new RequestParams();
            // Cells past the header are dropped, and a short row sets only the cells it has.
            for (int i = 0; i < row.length && i < rows.get(0).length; i++)
            {
                failed.set(rows.get(0)[i], row[i]);
            }
            state.events.dispatch((byte) 8, failed);
        }
    }

    /** RFC 4180 rows. */
    private static List<String[]> readCsv(String text)
    {
        List<String[]> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Inside quotes, a doubled quote is one literal quote.
            if (c == '"' && quoted && i + 1 < text.length() && text.charAt(i + 1) == '"')
            {
                cell.append(c);
                i++;
            }
            else if (c == '"')
            {
                quoted = !quoted;
            }
            else if (quoted || c != ',' && c != '\n' && c != '\r')
            {
                cell.append(c);
            }
            else if (c != '\r')
            {
                row.add(cell.toString());
                cell.setLength(0);
                if (c == '\n')
                {
                    rows.add(row.toArray(new String[0]));
                    row.clear();
                }
            }
        }
        // A last row with no trailing newline is still added. Empty text gives no rows.
        if (cell.length() > 0 || !row.isEmpty())
        {
            row.add(cell.toString());
            rows.add(row.toArray(new String[0]));
        }
        return rows;
    }
}
