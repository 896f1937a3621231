/*
 * On success, copies the response values into a case-insensitive map, reads the ":status" header
 * as an int, and then calls complete(), an empty hook that subclasses can override.
 */
package BrineVel;

import java.util.TreeMap;
import java.util.Map;

/**
 * Keeps the record and HTTP status of a response, then calls complete().
 */
public class RecordCallback implements ResponseCallback
{
    protected final RequestContext source;
    protected Map<String, Object> record;
    protected int status;

    public RecordCallback(RequestContext source)
    {
        this.source = source;
    }

    public boolean hasRecord()
    {
        return record != null;
    }

    @Override
    public void writeSuccess(RequestContext context) throws AppException
    {
        // A new map is made on each success, so hasRecord stays false until the first one.
        record = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        record.putAll(context.getResponse().getValues());
        // 0 is the fallback given to parseInt when the header cannot be used.
        status = StringHelper.parseInt(context.getHeaders().get(":status"), 0);
        complete();
    }

    public void complete()
    {
    }
}
