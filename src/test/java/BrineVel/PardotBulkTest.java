package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PardotBulkTest {

    static PardotStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        stub = new PardotStub(0);
        stub.tokens.add("tok");
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    static RequestContext call(Object... inputs) {
        Connection c = new Connection();
        c.setValue("BaseURL", stub.url());
        c.setValue("OAuthAccessToken", "tok");
        RequestContext ctx = new RequestContext();
        ctx.setAttribute("connection", c);
        for (int i = 0; i < inputs.length; i += 2) ctx.getInputParams().set((String) inputs[i], String.valueOf(inputs[i + 1]));
        return ctx;
    }

    /** Records the bulk events as "tag:values". */
    static class Events extends ArrayList<String> implements RowFilter2 {
        public void dispatch(byte tag, RequestParams request) { add(tag + ":" + request.getValues()); }
        public boolean accepts(byte tag) { return true; }
    }

    static Object prospect(String email) {
        return stub.add("prospects", "email", email).get("id");
    }

    @Test
    void bulkDeleteByCsv() {
        Object a = prospect("a@x.com"), b = prospect("b@x.com");
        BatchOptions opts = new BatchOptions();
        opts.columnNames = new String[] {"id"};
        opts.columnMap = new int[] {0};
        opts.idColumn = "id";
        opts.maxRows = 10;
        opts.rows = new BatchOptions.RowCursor(List.of(new String[] {"" + a}, new String[] {"" + b}, new String[] {"999999"}));
        Events events = new Events();
        opts.connection = events;
        BulkDeleteAction action = new BulkDeleteAction();
        action.setBatchParameters(opts);
        action.initBatch();
        RequestContext ctx = call("object", "prospect");
        action.execute(ctx);

        assertEquals(true, stub.data.get("prospects").get((Long) a).get("isDeleted"));
        assertEquals(true, stub.data.get("prospects").get((Long) b).get("isDeleted"));
        String id = ctx.getRows().get(0).get("id");
        assertEquals("Complete", ctx.getRows().get(0).get("status"));
        assertEquals(List.of("4:{id=" + a + "}", "4:{id=" + b + "}", "4:{id=999999}", "1:{ID=" + id + ", object=prospect}"), events);
        Map<String, Object> job = stub.data.get("bulk-actions").get(Long.valueOf(id));
        assertEquals(1, job.get("errorCount"));

        ProviderException e = assertThrows(ProviderException.class, () -> new BulkDeleteAction().execute(call("object", "prospect")));
        assertEquals("Empty or missing csv payload.", e.getMessage());
    }

    @Test
    void bulkActionStatus() {
        Object a = prospect("c@x.com");
        Object id = stub.add("bulk-actions", "object", "prospect", "bulkAction", "delete", "status", "Open", "file", "id\r\n" + a + "\r\n7777777\r\n").get("id");
        BulkActionStatusHandler change = new BulkActionStatusHandler();
        RequestContext ctx = call("ID", id, "status", "Ready");
        change.handleStatus(ctx);
        assertEquals("true", ctx.getRows().get(0).get("Success"));
        assertEquals(true, stub.data.get("prospects").get((Long) a).get("isDeleted"));

        BulkActionStatusTask status = new BulkActionStatusTask();
        Events events = new Events();
        status.setConnection(events);
        ctx = call("ID", id);
        status.execute(ctx);
        RequestParams row = ctx.getRows().get(0);
        assertEquals("Complete", row.get("status"));
        assertEquals("1", row.get("errorCount"));
        assertEquals(stub.url() + "/api/v5/bulk-actions/" + id + "/errors", row.get("errorsRef"));
        assertEquals(List.of("2:{errorsref=" + row.get("errorsRef") + ", ID=" + id + ", status=Complete}"), events);
    }
}
