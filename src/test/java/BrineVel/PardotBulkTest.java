package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * All tests share one stub whose data lives for the whole class. Each test creates its own records
 * and finds them by the ids the stub returns, and broad queries also see records made by other
 * tests.
 */
class PardotBulkTest {

    static PardotStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        stub = new PardotStub(0);
        // This is the same token that call() puts on every connection.
        stub.tokens.add("tok");
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    /**
     * Inputs come in name/value pairs, so an odd count throws on inputs[i + 1]. Values go through
     * String.valueOf: Long ids and Paths arrive as text, and null arrives as "null".
     */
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
    static class Events extends ArrayList<String> implements EventReceiver {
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
        // 999999 matches no prospect and becomes the job's single error.
        opts.rows = new BatchOptions.RowCursor(List.of(new String[] {"" + a}, new String[] {"" + b}, new String[] {"999999"}));
        Events events = new Events();
        opts.events = events;
        BulkDeleteAction action = new BulkDeleteAction();
        action.setBatchParameters(opts);
        action.initBatch();
        RequestContext ctx = call("object", "prospect");
        action.execute(ctx);

        assertEquals(true, stub.data.get("prospects").get((Long) a).get("isDeleted"));
        assertEquals(true, stub.data.get("prospects").get((Long) b).get("isDeleted"));
        String id = ctx.getRows().get(0).get("id");
        assertEquals("Complete", ctx.getRows().get(0).get("status"));
        // There is one tag-4 event per row in cursor order, then one tag-1 event carrying the
        // created job's ID.
        assertEquals(List.of("4:{id=" + a + "}", "4:{id=" + b + "}", "4:{id=999999}", "1:{ID=" + id + ", object=prospect}"), events);
        Map<String, Object> job = stub.data.get("bulk-actions").get(Long.valueOf(id));
        assertEquals(1, job.get("errorCount"));

        ProviderException e = assertThrows(ProviderException.class, () -> new BulkDeleteAction().execute(call("object", "prospect")));
        assertEquals("Empty or missing csv payload.", e.getMessage());
    }

    @Test
    void csvBatchesBySizeWithUpsertKeyFirst() {
        BatchOptions opts = new BatchOptions();
        opts.columnNames = new String[] {"email", "name"};
        opts.columnMap = new int[] {0, 1};
        // Each row carries its upsert key value first, and columnMap indexes count from the value
        // after it, as the expected CSV shows. Every row's key must equal upsertKeyValue.
        opts.upsertKeyIndex = 0;
        opts.upsertKeyValue = "k";
        // Batches split on byte size. The header "email,name\r\n" is 12 bytes and the first row
        // "a@x,\"A, B\"\r\n" is another 12, so 24 already passes 20 and the first batch holds one
        // row. A batch still takes its first row even when that row alone is over the limit.
        opts.maxBytes = 20;
        opts.rows = new BatchOptions.RowCursor(List.of(new String[] {"k", "a@x", "A, B"}, new String[] {"k", "b@x", "C"}, new String[] {"z", "c@x", ""}));
        BulkDeleteAction w = new BulkDeleteAction();
        w.setBatchParameters(opts);
        assertEquals("email,name\r\na@x,\"A, B\"\r\n", new String(w.buildContent(call(), "MB")));
        // The second batch reads on to the third row, whose key "z" differs from "k", so it fails
        // instead of returning the "b@x" row.
        ProviderException e = assertThrows(ProviderException.class, () -> w.buildContent(call(), "MB"));
        assertTrue(e.getMessage().startsWith("The value specified for the 'UpsertKeyColumn' column must be the same"));
    }

    @Test
    void bulkActionStatus() {
        Object a = prospect("c@x.com");
        // The 7777777 row matches nothing and yields the errorCount of 1 checked below.
        Object id = stub.add("bulk-actions", "object", "prospect", "bulkAction", "delete", "status", "Open", "file", "id\r\n" + a + "\r\n7777777\r\n").get("id");
        BulkActionStatusHandler change = new BulkActionStatusHandler();
        // Moving the job to Ready is what makes the stub apply the file, so the deletion shows
        // right after.
        RequestContext ctx = call("ID", id, "status", "Ready");
        change.execute(ctx);
        assertEquals("true", ctx.getRows().get(0).get("Success"));
        assertEquals(true, stub.data.get("prospects").get((Long) a).get("isDeleted"));

        BulkActionStatusTask status = new BulkActionStatusTask();
        Events events = new Events();
        status.setEvents(events);
        ctx = call("ID", id);
        status.execute(ctx);
        RequestParams row = ctx.getRows().get(0);
        assertEquals("Complete", row.get("status"));
        assertEquals("1", row.get("errorCount"));
        assertEquals(stub.url() + "/api/v5/bulk-actions/" + id + "/errors", row.get("errorsRef"));
        assertEquals(List.of("2:{errorsref=" + row.get("errorsRef") + ", ID=" + id + ", status=Complete}"), events);
    }

    /**
     * The file has three rows. One matches by matchId and is updated, and one new email is created
     * because createOnNoMatch is true. The third has no email and fails, which gives counts of
     * 1/1/1. The tag keeps names apart between tests.
     */
    static Object newImport(String tag) {
        Object old = prospect("old@x.com");
        return stub.add("imports", "operation", "Upsert", "object", "prospect", "status", "Open", "createOnNoMatch", true, "file",
            "matchId,email,firstName\r\n" + old + ",old@x.com,Ann" + tag + "\r\n,new@x.com,\"Bo, " + tag + "\"\r\n,,Cy\r\n").get("id");
    }

    @Test
    void importStatusChange() {
        Object id = newImport("1");
        RequestContext ctx = call("ID", id, "status", "Ready");
        new ImportStatusRequestHandler().handleRequest(ctx);
        assertEquals(List.of(Map.of("Success", "true")), ctx.getRows().stream().map(RequestParams::getValues).toList());
    }

    @Test
    void importStatus() {
        Object id = newImport("2");
        new ImportStatusRequestHandler().handleRequest(call("ID", id, "status", "Ready"));
        ImportStatusJob job = new ImportStatusJob();
        Events events = new Events();
        job.setEvents(events);
        RequestContext ctx = call("ID", id);
        job.execute(ctx);
        RequestParams row = ctx.getRows().get(0);
        assertEquals("Complete", row.get("status"));
        assertEquals("1", row.get("createdCount"));
        assertEquals("1", row.get("updatedCount"));
        assertEquals("1", row.get("errorCount"));
        // The event map has more keys than asserted, so the pattern pins only errorsRef, id and
        // status, in that order.
        assertTrue(events.get(0).matches("2:\\{.*errorsRef=" + row.get("errorsRef") + ", id=" + id + ",.* status=Complete.*"), events.get(0));
        ctx = call("ResultRefs", row.get("errorsRef"));
        new ExportFileDownloader().execute(ctx);
        // The error file repeats the source columns and appends ErrorType and
        // ImportErrorDescription, for the failed row only.
        assertEquals("matchId,email,firstName,ErrorType,ImportErrorDescription\r\n,,Cy,Required,Email is required\r\n",
            new String(Base64.getDecoder().decode(ctx.getRows().get(0).get("FileData"))));
    }

    static RequestContext export(Object... inputs) {
        RequestContext ctx = call(inputs);
        new CreateExportProcedure().execute(ctx);
        return ctx;
    }

    @Test
    void createExport() {
        prospect("e1@x.com");
        // The minute-precision date is sent as a full UTC timestamp, and "false" as a boolean.
        RequestParams row = export("object", "Prospect", "procedure", "FilterByCreatedAt", "columns", "id,email",
            "createdAfter", "2000-01-01 00:00", "deleted", "false").getRows().get(0);
        assertEquals("Complete", row.get("status"));
        Map<?, ?> proc = (Map<?, ?>) stub.data.get("exports").get(Long.valueOf(row.get("id"))).get("procedure");
        assertEquals("Prospect/FilterByCreatedAt", proc.get("name"));
        assertEquals(Map.of("createdAfter", "2000-01-01T00:00:00Z", "deleted", false), proc.get("arguments"));

        // A date without a time is accepted, and the comma list for type goes out as a list of
        // numbers.
        row = export("object", "VisitorActivity", "procedure", "FilterByUpdatedAt", "updatedAfter", "2000-01-01",
            "type", "1,2", "columns", "id").getRows().get(0);
        proc = (Map<?, ?>) stub.data.get("exports").get(Long.valueOf(row.get("id"))).get("procedure");
        assertEquals(List.of(1L, 2L), ((Map<?, ?>) proc.get("arguments")).get("type"));

        ProviderException e = assertThrows(ProviderException.class, () -> export("object", "Visit", "procedure", "FilterByActivityDate"));
        assertEquals("Invalid combination of object/procedure for Visit/FilterByActivityDate.", e.getMessage());
    }

    @Test
    void exportStatusAndResultFiles() {
        prospect("s1@x.com");
        prospect("s2@x.com");
        // FilterByCreatedAt after 2000 matches every prospect in the shared stub, and 24 bytes per
        // file forces several result files. That is why only a lower bound on rows is asserted.
        String id = export("object", "Prospect", "procedure", "FilterByCreatedAt", "columns", "email",
            "createdAfter", "2000-01-01", "maxFileSizeBytes", "24").getRows().get(0).get("id");
        RequestContext ctx = call("ID", id);
        new ExportStatusHandler().handle(ctx);
        List<RequestParams> rows = ctx.getRows();
        assertEquals("Complete", rows.get(0).get("status"));
        assertTrue(rows.size() > 2);
        assertEquals(stub.url() + "/api/v5/exports/" + id + "/results/2", rows.get(2).get("resultRefs"));
    }

    @Test
    void downloadExportFile(@TempDir Path dir) throws Exception {
        prospect("d1@x.com");
        String id = export("object", "Prospect", "procedure", "FilterByCreatedAt", "columns", "email", "createdAfter", "2000-01-01")
            .getRows().get(0).get("id");
        // FileId counts from 1, so FileId 1 is index 0 of the stub's results.
        String csv = (String) ((List<?>) stub.data.get("exports").get(Long.valueOf(id)).get("results")).get(0);

        RequestContext ctx = call("ID", id, "FileId", 1);
        new ExportFileDownloader().execute(ctx);
        assertEquals(csv, new String(Base64.getDecoder().decode(ctx.getRows().get(0).get("FileData"))));
        assertEquals("True", ctx.getRows().get(0).get("Success"));

        // The out directory does not exist yet, so the downloader has to create it.
        Path file = dir.resolve("out/export.csv");
        new ExportFileDownloader().execute(call("ResultRefs", stub.url() + "/api/v5/exports/" + id + "/results/1", "FilePath", file));
        assertEquals(csv, Files.readString(file));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ctx = call("ID", id, "FileId", 1);
        // With this attribute set the bytes go to the stream and FileData stays null.
        ctx.setAttribute("stream:FileStream", stream);
        new ExportFileDownloader().execute(ctx);
        assertEquals(csv, stream.toString());
        assertNull(ctx.getRows().get(0).get("FileData"));

        ProviderException e = assertThrows(ProviderException.class, () -> new ExportFileDownloader().execute(call("ID", id)));
        assertEquals("Either Id and FileId or ResultRefs must be specified.", e.getMessage());
    }

    static RequestParams downloadProgram(RequestContext ctx) {
        new ProgramStructureDownloader().initialize((Connection) ctx.getAttribute("connection"), null, new OperationEvent(ctx));
        return ctx.getRows().get(0);
    }

    @Test
    void programStructureDownload(@TempDir Path dir) throws Exception {
        Object id = stub.add("engagement-studio-programs", "name", "Nurture").get("id");
        RequestParams row = downloadProgram(call("Id", id));
        assertEquals("true", row.get("Success"));
        assertTrue(new String(Base64.getDecoder().decode(row.get("FileData"))).contains("\"name\":\"Nurture\""));

        Path file = dir.resolve("program.json");
        assertEquals("true", downloadProgram(call("Id", id, "FilePath", file)).get("Success"));
        assertTrue(Files.readString(file).contains("Nurture"));

        // An unknown id is reported in the row instead of thrown, and no file is left at the path.
        row = downloadProgram(call("Id", 999999, "FilePath", file));
        assertEquals("false", row.get("Success"));
        assertTrue(row.get("FailureMessage").contains("Invalid ID"), row.get("FailureMessage"));
        assertFalse(Files.exists(file));
        // /proc/self/fd exists on Linux; where it is absent Files.list throws and the test fails.
        try (var fds = Files.list(Path.of("/proc/self/fd"))) { // the failed download's file is closed, not held open
            // Links that vanish while listed, such as the listing's own descriptor, throw and
            // count as no match.
            assertTrue(fds.noneMatch(fd -> { try { return Files.readSymbolicLink(fd).toString().startsWith(file.toString()); } catch (Exception e) { return false; } }));
        }
    }

    /**
     * Builds one DER element as tag byte, length, then body. Parts are byte arrays or hex strings.
     * Bodies up to 127 bytes use the short length form, and 128 to 255 use 0x81 plus one byte,
     * e.g. 200 bytes gives 81 C8. Bodies must stay under 256 bytes.
     */
    static byte[] der(int tag, Object... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object p : parts) body.writeBytes(p instanceof byte[] ? (byte[]) p : HexFormat.of().parseHex((String) p));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (body.size() > 127) out.write(0x81);
        out.write(body.size());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    @Test
    void cmsSignedData() {
        String sha256 = "0609608648016503040201", data = "06092a864886f70d010701", rsa = "06092a864886f70d010101";
        // The signer info holds, in order: version 1, a [0] signer id, the digest algorithm, [0]
        // signed attributes, the signature algorithm with NULL parameters, and the signature
        // bytes.
        byte[] signer = der(0x30, "020101", der(0x80, "0a0b"), der(0x30, sha256), der(0xA0, der(0x30, data)), der(0x30, rsa, "0500"), der(0x04, "cafe"));
        // Version 3, then the digest algorithm set and content info whose [0] holds the octets
        // "6869". Then [0] certificates with two integers, [1] CRLs and the signer set.
        byte[] signed = der(0x30, "020103", der(0x31, der(0x30, sha256, "0500")), der(0x30, data, der(0xA0, der(0x04, "6869"))),
            der(0xA0, der(0x30, "020105", "020106")), der(0xA1, der(0x30, "020107")), der(0x31, signer));
        SignedData r = new SignedData();
        r.readFrom(new DerReader(signed));
        assertEquals(3, r.version);
        assertEquals(2, r.digestAlgorithms.get(0).items.size());
        assertEquals("1.2.840.113549.1.7.1", r.encapContentInfo.contentType);
        assertEquals("hi", new String(r.encapContentInfo.content));
        assertEquals(2, r.certificates.get(0).items.size());
        assertEquals(1, r.crls.size());
        SignerInfo c = r.signerInfos.get(0);
        assertEquals(1, c.version);
        assertArrayEquals(der(0x80, "0a0b"), c.signerId);
        assertNotNull(c.signedAttributes);
        assertArrayEquals(new byte[] {(byte) 0xca, (byte) 0xfe}, c.signature);

        r = new SignedData();
        // With only the required parts, missing certificates and content stay null, and an empty
        // signer set gives an empty list, not null.
        r.readFrom(new DerReader(der(0x30, "020101", der(0x31), der(0x30, data), der(0x31))));
        assertNull(r.certificates);
        assertNull(r.encapContentInfo.content);
        assertTrue(r.signerInfos.isEmpty());
    }

    @Test
    void resultWriterCommandsAndEvents() {
        List<String> calls = new ArrayList<>();
        ResultListener listener = (ResultListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ResultListener.class}, (p, m, a) -> { calls.add(m.getName() + java.util.Arrays.toString(a)); return null; });
        CommandWriter w = new CommandWriter(listener);
        w.onCount(3);
        w.onCode(200);
        w.onEntry("f", "/d/f", "file", 5L, "now", "me");
        assertEquals(List.of("onCount[3]", "onCode[200]", "onEntry[f, /d/f, file, 5, now, me]"), calls);

        // The null argument is left out of the stored Command value.
        w.writeRecord(250, "STOR", "a.txt", null);
        assertEquals("250 STOR a.txt", w.readValue("Command"));
        // A "name=value" argument sets the value, and a bare name reads it back. Unknown names
        // throw.
        w.readValue("Host=h");
        assertEquals("h", w.readValue("Host"));
        assertThrows(ProtocolRuntimeException.class, () -> w.readValue("Nope"));
    }

    @Test
    void parameterLists() {
        // "A" overrides "a" ignoring case and keeps the list's spelling and position, while the
        // new "c" is appended.
        java.util.Hashtable<String, String> more = new java.util.Hashtable<>(Map.of("A", "9", "c", "3"));
        List<String> merged = ParameterLists.mergeParams(List.of("a", "1", "b", "2"), more);
        assertEquals(List.of("a", "9", "b", "2", "c", "3"), merged);
        assertArrayEquals(new String[] {"a", "b", "c"}, ParameterLists.toArray(merged));

        // A lookup matches with or without the "OTHER:" prefix, ignoring case. A prefixed lookup
        // does not find an unprefixed name.
        List<String> other = List.of("OTHER:x", "5", "y", "6");
        assertEquals("5", ParameterLists.findValue(other, "x"));
        assertEquals("5", ParameterLists.findValue(other, "other:X"));
        assertNull(ParameterLists.findValue(other, "OTHER:y"));

        RequestParams params = new RequestParams();
        params.set("k", "v");
        assertEquals(List.of("k", "v"), ParameterLists.toList(params));
        assertEquals(0x31, ParameterLists.packFlags(true, false, true, false, false, false, true));

        ColumnDescriptor given = new ColumnDescriptor("t", "Name", java.sql.Types.VARCHAR, false);
        // A ColumnDescriptor passes through as the same instance, and a DataSource is converted.
        ColumnDescriptor[] cols = ParameterLists.toColumnArray(new DataSource[] {new DataSource("t", "Id", java.sql.Types.INTEGER, true), given});
        assertSame(given, cols[1]);
        assertEquals("INTEGER", ParameterLists.findValue(ParameterLists.toStringList(cols[0]), "TypeName"));
    }

    // Paged v5 SELECT, batch import / bulk action on Prospects, POST request

    @Test
    void pagedSelectFollowsPagesAndRestartsPastTokenLimit() {
        // There are seven tags at page size 2, with the stub's token limit at 4. After four
        // records, paging must restart from a custom token.
        for (int i = 1; i <= 7; i++) stub.add("tags", "name", "t" + i);
        RequestContext ctx = call();
        Connection c = (Connection) ctx.getAttribute("connection");
        c.setValue("Schema", "SalesforcePardotV5");
        c.setValue("PageSize", "2");
        List<String> pages = new ArrayList<>();
        ctx.setAttribute("pageprovider", (PageEventListener) pages::add);
        OperationMetadata op = new OperationMetadata(PardotApiTest.session(StatementType.SELECT, "Tags", "Id", "Name"));
        // The limit is restored in finally because the stub is shared.
        stub.tokenRecordLimit = 4;
        try {
            int seen;
            do {
                seen = pages.size();
                // The first run starts with no token, and each later run resumes from the last
                // token given to the page listener. The loop ends when a run adds no token, and it
                // stops after 10 runs at most.
                ctx.getInputParams().set("rows@next", seen == 0 ? null : pages.get(seen - 1));
                new PagedQueryRunner().initialize(c, op, new OperationEvent(ctx));
            } while (pages.size() > seen && seen < 10);
        } finally {
            stub.tokenRecordLimit = 100000;
        }
        assertEquals(List.of("t1", "t2", "t3", "t4", "t5", "t6", "t7"), ctx.getRows().stream().map(r -> r.get("Name")).toList());
        assertEquals(3, pages.size());
        // The restart token carries idGreaterThan with the Id of the fourth row, the last one read
        // under the limit of 4.
        assertTrue(pages.get(1).startsWith("CUSTOM:") && pages.get(1).contains("idGreaterThan=" + ctx.getRows().get(3).get("Id")), pages.get(1));
    }

    @Test
    void postRequestSendsQueuedParamsAsBody() {
        Connection c = (Connection) call().getAttribute("connection");
        String url = PardotUrls.getBaseUrl(c) + "tags";
        PostRequestHandler h = new PostRequestHandler();
        // buildRequest sets target to this URL without its "?fields=id" query.
        h.requestBuilder = new UrlBuilder(url + "?fields=id");
        RequestContext reply = new RequestContext();
        h.request = new PardotResponseHandler(PardotUrls.createRequest(c, url), new ResponseHandler(reply));
        RequestParams first = new RequestParams(), second = new RequestParams();
        first.set("name", "draft");
        second.set("name", "posted");
        h.addParams(first);
        // Both parameter sets are queued, and the later "posted" value is the one stored.
        h.addParams(second);
        h.buildRequest();
        assertEquals(url, h.target);
        h.request.execute(h.method);
        assertEquals("posted", stub.data.get("tags").get(Long.valueOf(reply.getRows().get(0).get("id"))).get("name"));
    }

    static Connection v5() {
        Connection c = (Connection) call().getAttribute("connection");
        c.setValue("Schema", "SalesforcePardotV5");
        return c;
    }

    static RequestContext batch(Connection c, StatementType type, String[] columns, String[]... rows) {
        Session s = PardotApiTest.session(type, "Prospects", columns);
        s.getColumns().rows.addAll(List.of(rows));
        RequestContext ctx = new RequestContext();
        ctx.setAttribute("connection", c);
        ctx.setAttribute("query", new OperationMetadata(s));
        return ctx;
    }

    @Test
    void importAndBulkActionOnProspects() {
        Object a = prospect("ann@x.com"), b = prospect("bob@x.com"), d = prospect("dan@x.com");
        Connection c = v5();
        // A batch size of 1 turns the three delete rows into three bulk actions, hence three
        // comma-separated IDs.
        c.setValue("BulkActionsBatchSize", "1");
        RequestContext ctx = batch(c, StatementType.UPDATE, new String[] {"Email", "FirstName"}, new String[] {"ann@x.com", "Ann"}, new String[] {"no@x.com", "No"});
        new ImportOperation("IMPORT").execute(ctx);
        assertEquals("Ann", stub.data.get("prospects").get((Long) a).get("firstName"));
        RequestParams job = ctx.getRows().get(0);
        assertEquals("Update", job.get("JobAction"));
        // With default error reporting, an unmatched row comes back as an extra result row with
        // its match value and message. Nothing is thrown.
        assertEquals(Map.of("matchEmail", "no@x.com", "Error", "No record matches email no@x.com"), ctx.getRows().get(1).getValues());

        ctx = batch(c, StatementType.DELETE, new String[] {"Id"}, new String[] {"" + b}, new String[] {"" + d}, new String[] {"999999"});
        new ImportOperation("BULK_ACTION").execute(ctx);
        assertEquals(true, stub.data.get("prospects").get((Long) b).get("isDeleted"));
        assertEquals(true, stub.data.get("prospects").get((Long) d).get("isDeleted"));
        assertEquals(3, ctx.getRows().get(0).get("ID").split(",").length);
        assertEquals(Map.of("matchId", "999999", "Error", "No record matches id 999999"), ctx.getRows().get(1).getValues());
    }

    @Test
    void upsertByEmailCreatesNewAndUpdatesMatched() {
        Object a = prospect("up@x.com");
        RequestContext ctx = batch(v5(), StatementType.UPSERT, new String[] {"UpsertKeyColumn", "Email", "FirstName"},
            new String[] {"Email", "up@x.com", "Up"}, new String[] {"Email", "fresh@x.com", "Fresh"}, new String[] {"Email", "", "Cy"}, new String[] {"Email", "", "Di"});
        new ImportOperation("IMPORT", true).execute(ctx);
        Map<String, Object> matched = stub.data.get("prospects").get((Long) a);
        assertEquals("Up", matched.get("firstName"));
        // The key column's name is not written onto the record.
        assertFalse(matched.containsKey("Email"));
        assertTrue(stub.data.get("prospects").values().stream().anyMatch(r -> "fresh@x.com".equals(r.get("email")) && "Fresh".equals(r.get("firstName"))));
        assertEquals(3, ctx.getRows().size());
        assertEquals(Map.of("matchEmail", "", "Error", "Email is required"), ctx.getRows().get(2).getValues());
    }

    @Test
    void rowLargerThanImportBatchSizeGoesInAnImportOfItsOwn() {
        Connection c = v5();
        c.setValue("ImportBatchSize", "1");
        // 1100 characters already exceed an ImportBatchSize of 1, yet the row must go out in an
        // import of its own. The timeout catches a batching loop that never places it.
        String big = "x".repeat(1100);
        RequestContext ctx = batch(c, StatementType.INSERT, new String[] {"Email", "FirstName"}, new String[] {"big@x.com", big}, new String[] {"small@x.com", "S"});
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(30), () -> new ImportOperation("IMPORT").execute(ctx));
        assertEquals(2, ctx.getRows().get(0).get("ID").split(",").length);
        assertTrue(stub.data.get("prospects").values().stream().anyMatch(r -> big.equals(r.get("firstName"))));
    }

    @Test
    void importPlanRulesAndErrorReporting() {
        Connection c = v5();
        RequestContext tags = batch(c, StatementType.INSERT, new String[] {"Name"});
        tags.setAttribute("query", new OperationMetadata(PardotApiTest.session(StatementType.INSERT, "Tags", "Name")));
        assertEquals("No match columns present for table 'Tags'.", assertThrows(ProviderException.class, () -> new ImportOperation("IMPORT").execute(tags)).getMessage());
        RequestContext noKey = batch(c, StatementType.UPDATE, new String[] {"FirstName"}, new String[] {"X"});
        assertEquals("Specify at least one of these columns: Id", assertThrows(ProviderException.class, () -> new ImportOperation("IMPORT").execute(noKey)).getMessage());

        // With ErrorReporting set to All, the first row error is thrown, but the valid row is
        // still created.
        c.setValue("ErrorReporting", "All");
        RequestContext insert = batch(c, StatementType.INSERT, new String[] {"Email", "FirstName"}, new String[] {"new@x.com", "New"}, new String[] {"", "Nameless"});
        assertEquals("Email is required", assertThrows(ProviderException.class, () -> new ImportOperation("IMPORT").execute(insert)).getMessage());
        assertTrue(stub.data.get("prospects").values().stream().anyMatch(r -> "new@x.com".equals(r.get("email")) && "New".equals(r.get("firstName"))));
    }
}
