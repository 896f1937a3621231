package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PardotApiTest {

    @Test
    void connectorCatalogue() {
        // V3 and V4 expose 25 objects and V5 exposes 39. Lookup ignores case, and an unknown name
        // yields an empty registry rather than null.
        assertEquals(25, ConnectorRegistry.getConnector("SalesforcePardotV3").getObjects().size());
        assertEquals(25, ConnectorRegistry.getConnector("SalesforcePardotV4").getObjects().size());
        ConnectorRegistry v5 = ConnectorRegistry.getConnector("salesforcepardotv5");
        assertEquals(39, v5.getObjects().size());
        assertEquals("Account", v5.getObjects().get(0)[2]);
        assertTrue(ConnectorRegistry.hasConnector("SalesforcePardotV5"));
        ConnectorRegistry none = ConnectorRegistry.getConnector("Nope");
        assertTrue(none.getObjects().isEmpty());
        assertNull(none.getProperty("x"));
        assertFalse(ConnectorRegistry.hasConnector("Nope"));
    }

    @Test
    void connectionStringQuoting() {
        ConnectionStringBuilder b = new ConnectionStringBuilder();
        b.append("User", "bob");
        b.append("Empty", "");
        b.append("Pwd", "a;b");
        b.append("Q", "say \"hi\"");
        b.append("Both", "it's \"x\"");
        b.append("K=ey", null);
        // Plain values stay bare, an empty value becomes '', a semicolon forces double quotes, a
        // double quote alone forces single quotes, and with both kinds the value is double-quoted
        // with inner double quotes doubled. An "=" in a key is doubled, and a null value leaves
        // nothing after "=".
        assertEquals("User=bob;Empty='';Pwd=\"a;b\";Q='say \"hi\"';Both=\"it's \"\"x\"\"\";K==ey=", b.build());
    }

    @Test
    void filePaths() {
        String s = File.separator;
        // Backslashes count as separators and are rejoined with the platform separator. An
        // absolute second part replaces the first, and a null first part yields the second as is.
        assertEquals("a" + s + "b" + s + "c", FilePaths.joinPath("a\\b", "c"));
        assertEquals("/abs", FilePaths.joinPath("a", "/abs"));
        assertEquals("b", FilePaths.joinPath(null, "b"));
        assertEquals(System.getProperty("java.io.tmpdir"), FilePaths.getTempDir());
    }

    /**
     * This stub is shared by every test in the class. Tests that change its counters must restore
     * them, and tests needing their own data start a separate stub.
     */
    static PardotStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        stub = new PardotStub(0);
        stub.tokens.add("tok");
        stub.clients.put("client", "secret");
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    /**
     * "tok" is the token startStub registers, so requests through this connection are authorized.
     */
    static Connection conn() {
        Connection c = new Connection();
        c.setValue("BaseURL", stub.url());
        c.setValue("OAuthAccessToken", "tok");
        return c;
    }

    static PardotResponseHandler get(Connection c, String url) {
        PardotResponseHandler h = new PardotResponseHandler(PardotUrls.createRequest(c, url, null), new ResponseHandler(new RequestContext()));
        h.execute("GET");
        return h;
    }

    @Test
    void responseCheck() {
        Connection c = conn();
        String v5 = "https://pi.pardot.com/api/v5/objects/";
        ProviderException e = assertThrows(ProviderException.class, () -> get(c, "https://pi.pardot.com/api/prospect/version/4/do/read/id/99999?format=json"));
        assertEquals("Invalid prospect ID", e.getMessage());
        assertEquals(404, assertThrows(ProviderException.class, () -> get(c, v5 + "prospects/99999?fields=id")).getNumber());
        // The stub is shared, so the counter is put back before any assertion; a failing assertion
        // then cannot leave later tests rate limited.
        stub.requestsLeft = 0;
        e = assertThrows(ProviderException.class, () -> get(c, v5 + "prospects?fields=id"));
        stub.requestsLeft = Integer.MAX_VALUE;
        assertEquals(429, e.getNumber());
        assertEquals("HTTP 429: Daily API rate limit met.", e.getMessage());
        // An expired token must map to the OAuth error category, with number 196613.
        c.setValue("OAuthAccessToken", "expired");
        e = assertThrows(ProviderException.class, () -> get(c, v5 + "prospects?fields=id"));
        assertEquals(ErrorCategory.OAUTH, e.getCategory());
        assertEquals(196613, e.getNumber());

        PardotResponseHandler h = get(c, "https://login.salesforce.com/services/oauth2/authorize?response_type=code&client_id=client&redirect_uri=https://app.example/cb&state=s1");
        // The stub answers the authorize URL with a redirect back to the callback, carrying a code
        // and the original state.
        assertTrue(h.getLocation().matches("https://app\\.example/cb\\?code=[-\\w]+&state=s1"), h.getLocation());

        c.setValue("OAuthAccessToken", "tok");
        for (int i = 0; i < 3; i++) stub.add("visits", "prospectId", 1);
        // With each token capped at 2 records, a limit=2 page must carry the Pardot warning and a
        // limit=3 page must not. The cap is raised again afterwards for later tests.
        stub.tokenRecordLimit = 2;
        assertTrue(get(c, v5 + "visits?fields=id&limit=2").isPardotWarning());
        assertFalse(get(c, v5 + "visits?fields=id&limit=3").isPardotWarning());
        stub.tokenRecordLimit = 100000;
    }

    static RequestContext sendEmail(Object... inputs) {
        RequestContext ctx = new RequestContext();
        // Inputs are name/value pairs. Values are turned into strings, so ids and numbers can be
        // passed directly.
        for (int i = 0; i < inputs.length; i += 2) ctx.getInputParams().set((String) inputs[i], String.valueOf(inputs[i + 1]));
        new PardotEmailSender().initialize(conn(), null, new OperationEvent(ctx));
        return ctx;
    }

    @Test
    void sendEmailToProspectAndLists() {
        Object prospect = stub.add("prospects", "email", "p@x.com").get("id");
        Object campaign = stub.add("campaigns", "name", "Winter").get("id");
        Object l1 = stub.add("lists", "name", "A").get("id"), l2 = stub.add("lists", "name", "B").get("id");

        RequestParams row = sendEmail("ProspectId", prospect, "CampaignId", campaign, "Subject", "Hi").getRows().get(0);
        assertEquals("true", row.get("Success"));
        Map<String, Object> sent = stub.data.get("emails").get(Long.valueOf(row.get("Id")));
        assertEquals(prospect, sent.get("prospectId"));
        assertEquals("Hi", sent.get("subject"));

        row = sendEmail("RecipientListIds", l1 + "," + l2, "SupressionListIds", l2, "CampaignId", campaign,
            "ScheduledTime", "2026-12-24T09:00:00+0100").getRows().get(0);
        sent = stub.data.get("list-emails").get(Long.valueOf(row.get("Id")));
        assertEquals(List.of(l1, l2), sent.get("recipientListIds"));
        assertEquals(List.of(l2), sent.get("suppressionListIds"));
        // The +0100 offset is normalized to UTC, so 09:00 local is sent as 08:00Z.
        assertEquals("2026-12-24T08:00:00Z", sent.get("scheduledTime"));
    }

    @Test
    void sendEmailInputErrors() {
        // ProspectId and RecipientListIds exclude each other, and one of them is required.
        assertEquals("ProspectId and RecipientListIds cannot be used together.",
            assertThrows(ProviderException.class, () -> sendEmail("ProspectId", 1, "RecipientListIds", 2)).getMessage());
        assertEquals("One of the following should be specified: ProspectId or RecipientListIds",
            assertThrows(ProviderException.class, () -> sendEmail("Subject", "x")).getMessage());
        // Suppression lists are accepted only for list sends.
        assertTrue(assertThrows(ProviderException.class, () -> sendEmail("ProspectId", 1, "SupressionListIds", 2))
            .getMessage().startsWith("SupressionListIds input is not supported"));
        // List ids must parse as numbers.
        assertTrue(assertThrows(ProviderException.class, () -> sendEmail("RecipientListIds", "x"))
            .getMessage().contains("not a number"));
        stub.add("prospects", "email", "q@x.com");
        ProviderException e = assertThrows(ProviderException.class, () -> sendEmail("ProspectId", 99999, "CampaignId", 1));
        assertTrue(e.getMessage().contains("Invalid prospectId"), e.getMessage());
    }

    @Test
    void prospectBulkOperations() {
        ProspectBulkOperations ops = new ProspectBulkOperations();
        // Prospects supports all four bulk operations in this order, and Visits supports none.
        assertArrayEquals(new String[] {"BULK_UPSERT", "BULK_INSERT", "BULK_UPDATE", "BULK_DELETE"}, ops.getBulkOperations("Prospects", "SalesforcePardotV5", "CData"));
        assertEquals(0, ops.getBulkOperations("Visits", "SalesforcePardotV5", "Prospects").length);
    }

    @Test
    void driverSettingsLoadAndReset() {
        Connection c = new Connection();
        c.setValue("BaseDirectory", "/srv/app");
        c.setValue("Logfile", "logs/driver.log");
        c.setValue("DefaultColumnSize", "400");
        c.setValue("QueryPassthrough", "true");
        c.setValue("QueryEngineMode", "casesensitive");
        DriverSettings s = new DriverSettings();
        // DisableTelemetry is read from system properties during load. Clearing it in finally
        // keeps it from leaking into other tests in the same JVM.
        System.setProperty("DisableTelemetry", "true");
        try {
            s.load(c);
        } finally {
            System.clearProperty("DisableTelemetry");
        }
        // A relative Logfile is resolved against BaseDirectory, while an absolute one is kept as
        // given.
        assertEquals(new File("/srv/app", "logs/driver.log").getPath(), s.logFile);
        assertEquals(400, s.defaultColumnSize);
        assertNull(s.maxPrecision);
        assertTrue(s.queryPassthrough);
        assertTrue(s.disableTelemetry);
        // The casesensitive engine mode also turns on returnCatalog and leaves views reported as
        // views.
        assertTrue(s.caseSensitive && s.returnCatalog && !s.returnViewsAsTables);

        // A second load without reset keeps disableTelemetry true even though the connection now
        // says false. Only after reset does load read the new value.
        c.setValue("Logfile", "/var/log/p.log");
        c.setValue("DisableTelemetry", "false");
        s.load(c);
        assertTrue(s.disableTelemetry);
        s.reset();
        s.load(c);
        assertEquals("/var/log/p.log", s.logFile);
        assertFalse(s.disableTelemetry);
    }

    // v5 queries: PardotQuery (URL and body) and PardotQueryProcessor (pushdown within 8000-character URLs)

    static Connection v5() {
        Connection c = new Connection();
        c.setValue("Schema", "SalesforcePardotV5");
        return c;
    }

    /** A table's columns: name, java.sql.Types code, then other: attributes as name/value pairs. */
    static ResultMetadata schema(Connection c, String table, Object[]... columns) {
        ResultMetadata md = new ResultMetadata(ConfigStore.getTableMetadata(c, table, true));
        for (Object[] col : columns) {
            // Only a column named "Id" is flagged as the key. Type codes follow java.sql.Types, so
            // 4 is INTEGER, 12 VARCHAR and 93 TIMESTAMP.
            DataSource d = new DataSource(table, (String) col[0], (Integer) col[1], "Id".equals(col[0]));
            for (int i = 2; i < col.length; i += 2) d.setProperty((String) col[i], (String) col[i + 1]);
            md.add(d);
        }
        // Registering under the lower-cased table name lets lookups through the connection find
        // this metadata.
        c.schemas.put(table.toLowerCase(), md);
        return md;
    }

    static Session session(StatementType type, String table, String... columns) {
        Session s = new Session(type, SchemaContext.builder(null, null, table).build());
        for (String col : columns) s.getColumns().add(new ColumnRef(s.getFrom(), col, null));
        return s;
    }

    static ComparisonExpression cmp(Session s, String col, ComparisonOperator op, Object... values) {
        Expression[] v = new Expression[values.length];
        for (int i = 0; i < v.length; i++) v[i] = new ValueExpression(new ValueFactory(ValueType.STRING, String.valueOf(values[i])));
        // IN compares against all values as one composite, while other operators use only the
        // first value.
        return new ComparisonExpression(new ColumnRef(s.getFrom(), col, null), op, op == ComparisonOperator.IN ? new CompositeExpression(v) : v[0]);
    }

    static ResultMetadata files(Connection c) {
        return schema(c, "Files", new Object[] {"Id", 4, "other:internalname", "id", "other:filterable", "true", "other:sortable", "true"},
            new Object[] {"Name", 12, "other:internalname", "name", "IsInsertable", "true", "IsRequired", "true"},
            new Object[] {"FolderId", 4, "other:internalname", "folderId", "IsInsertable", "true"},
            new Object[] {"CreatedAt", 93, "other:internalname", "createdAt", "other:filterable", "true",
                "other:supportedoperators", ">,<", "other:filterNames", ">:createdAfter|<:createdBefore"},
            new Object[] {"FilePath", 12, "ispseudocolumn", "true", "IsInsertable", "true"});
    }

    @Test
    void v5QueryUrlAndBody() {
        Connection c = v5();
        ResultMetadata md = files(c);
        String base = "https://pi.pardot.com/api/v5/objects/";
        Session one = session(StatementType.SELECT, "Files", "Id", "Name", "CreatedAt");
        one.setWhere(cmp(one, "Id", ComparisonOperator.EQUAL, 7));
        // An equality on Id becomes the path segment files/7, and the field list is comma-joined
        // and encoded as %2C.
        assertEquals(base + "files/7?fields=id%2Cname%2CcreatedAt", new PardotQuery(one, md).getQuery(c, md.getTable()));

        Session range = session(StatementType.SELECT, "Files", "Name", "FilePath");
        range.setWhere(new LogicalExpression(cmp(range, "CreatedAt", ComparisonOperator.BIGGER, "2024-01-02"), LogicalOperator.And,
            cmp(range, "FolderId", ComparisonOperator.EQUAL, 3)));
        range.getOrderBy().add(new OrderItem(new ColumnRef(range.getFrom(), "Id", null), SortOrder.Desc, null, 0));
        PardotQuery q = new PardotQuery(range, md);
        // The date-only value becomes midnight UTC under createdAfter. FolderId is not filterable,
        // so it stays out of the URL. FilePath is a pseudocolumn, so it is left out of fields,
        // while Id is appended to fields because the sort uses it.
        assertEquals(base + "files?createdAfter=2024-01-02T00%3A00%3A00Z&fields=name%2Cid&orderBy=id+desc", q.getQuery(c, md.getTable()));
        assertEquals("Id", q.getSortFieldName());
        assertEquals(SortOrder.Desc, q.getSortDirection());

        Session insert = session(StatementType.INSERT, "Files");
        insert.getFilters().add(cmp(insert, "Name", ComparisonOperator.EQUAL, "logo.png"));
        insert.getFilters().add(cmp(insert, "FolderId", ComparisonOperator.EQUAL, 3));
        insert.getFilters().add(cmp(insert, "FilePath", ComparisonOperator.EQUAL, "/tmp/logo.png"));
        q = new PardotQuery(insert, md);
        assertEquals(base + "files", q.getQuery(c, md.getTable()));
        // The pseudocolumn FilePath is not sent as a parameter, and folderId parses back as a
        // Long.
        assertEquals(Map.of("name", "logo.png", "folderId", 3L), Json.parse(q.buildFileParams(c, true)));
        assertEquals("/tmp/logo.png", q.getFilePath());

        Session update = session(StatementType.UPDATE, "Files");
        update.setWhere(cmp(update, "Id", ComparisonOperator.EQUAL, 7));
        // An update keyed on Id addresses the record by path and asks only for id back.
        assertEquals(base + "files/7?fields=id", new PardotQuery(update, md).getQuery(c, md.getTable()));
    }

    @Test
    void v5InsertNeedsRequiredColumnsAndFile() {
        Connection c = v5();
        ResultMetadata md = files(c);
        Session insert = session(StatementType.INSERT, "Files");
        insert.getFilters().add(cmp(insert, "FolderId", ComparisonOperator.EQUAL, 3));
        PardotQuery q = new PardotQuery(insert, md);
        assertEquals("The following parameters should be specified: Name", assertThrows(ProviderException.class, () -> q.buildParams(c)).getMessage());
        assertEquals("FilePath and Name are required for Insert", assertThrows(ProviderException.class, () -> q.buildFileParams(c, true)).getMessage());
    }

    static Session visitsIn(int n) {
        Session s = session(StatementType.SELECT, "Visits", "Id", "ProspectId");
        Object[] ids = new Object[n];
        // Starting at 1000000 gives every id the same width, which keeps URL length a straight
        // function of the id count.
        for (int i = 0; i < n; i++) ids[i] = 1000000 + i;
        s.setWhere(cmp(s, "ProspectId", ComparisonOperator.IN, ids));
        return s;
    }

    static PardotQueryProcessor plan(Connection c, Session s, ResultMetadata md, ResultState expected) throws Exception {
        PardotQueryProcessor p = new PardotQueryProcessor();
        p.setProperties(c);
        assertEquals(expected, p.execute(new QueryRequest(new OperationMetadata(s), md)).getState());
        return p;
    }

    @Test
    void v5PushdownRestrictsLongInLists() throws Exception {
        Connection c = v5();
        ResultMetadata md = schema(c, "Visits", new Object[] {"Id", 4, "other:internalname", "id"}, new Object[] {"ProspectId", 4,
            "other:internalname", "prospectId", "other:filterable", "true", "other:supportedoperators", "IN", "other:filterNames", "IN:prospectIds"});
        Session s = visitsIn(1200);
        EvalHint hint = (EvalHint) plan(c, s, md, ResultState.Partial).records.get(s.getWhere());
        assertEquals(EvalHint.Mode.RestrictedIn, hint.getMode());
        // Each id from visitsIn is seven digits plus a three-character "%2C" separator, about 10
        // characters, so 1200 ids need about 12000 and cannot fit in one 8000-character URL.
        String fits = new PardotQuery(visitsIn(hint.getLimit()), md).getQuery(c, md.getTable()) + "&limit=1000";
        assertTrue(fits.contains("&prospectIds=1000000%2C1000001") && fits.length() <= 8000, fits);
        // One more id must overflow: the added 11 is the length of "&limit=1000", so the hint is
        // the largest count whose URL still fits in 8000 characters.
        assertTrue(new PardotQuery(visitsIn(hint.getLimit() + 1), md).getQuery(c, md.getTable()).length() + 11 > 8000);

        // Fifty ids fit in one URL, so nothing is restricted and no hints are recorded.
        assertTrue(plan(c, visitsIn(50), md, ResultState.Complete).records.isEmpty());
    }

    @Test
    void v5PushdownSplitsColumnsAndKeepsPathFilters() throws Exception {
        Connection c = v5();
        Object[][] cols = new Object[901][];
        Session wide = session(StatementType.SELECT, "Visits");
        for (int i = 0; i < cols.length; i++) {
            cols[i] = new Object[] {i == 0 ? "Id" : "Field" + (1000 + i), 12};
            wide.getColumns().add(new ColumnRef(wide.getFrom(), (String) cols[i][0], null));
        }
        EvalHint hint = (EvalHint) plan(c, wide, schema(c, "Visits", cols), ResultState.Partial).records.get(wide.getFrom());
        assertEquals(EvalHint.Mode.Vertical, hint.getMode());
        // Columns Field1001 to Field1900 each take nine characters plus "%2C", about 12, and 8000
        // / 12 is about 666 before the base URL, hence the 640 to 670 window.
        assertTrue(hint.getLimit() > 640 && hint.getLimit() < 670, "" + hint.getLimit());

        ResultMetadata md = schema(c, "EmailSuppressionList", new Object[] {"ListEmailId", 4, "other:internalname", "listEmailId", "other:filterable", "true"});
        Session s = session(StatementType.SELECT, "EmailSuppressionList", "ListEmailId");
        s.setWhere(cmp(s, "ListEmailId", ComparisonOperator.EQUAL, 5));
        // An equality on ListEmailId is taken over fully by the API, so the filter hint is
        // Ultimate and the plan is Complete.
        assertEquals(EvalHint.Mode.Ultimate, ((EvalHint) plan(c, s, md, ResultState.Complete).getFilters().get(s.getWhere())).getMode());

        md = files(c);
        md.getDataSource("Id").setProperty("other:supportedUpdateColumn", "id");
        Session update = session(StatementType.UPDATE, "Files");
        update.getFilters().add(cmp(update, "Name", ComparisonOperator.EQUAL, "b"));
        update.setWhere(cmp(update, "Id", ComparisonOperator.EQUAL, 7));
        plan(c, update, md, ResultState.Complete);
        update.setWhere(cmp(update, "FolderId", ComparisonOperator.EQUAL, 3));
        // Once the update is not keyed on the update column, the WHERE clause is left for
        // evaluation as ClauseType.Where and the result is Partial.
        assertEquals(ClauseType.Where, plan(c, update, md, ResultState.Partial).records.get(update.getWhere()));
    }

    // ---- v3/v4 tables, schemas, OAuth procedures ----

    static Connection conn(PardotStub own, String schema, String... props) {
        Connection c = conn();
        c.setValue("BaseURL", own.url());
        c.setValue("Schema", schema);
        for (int i = 0; i < props.length; i += 2) c.setValue(props[i], props[i + 1]);
        return c;
    }

    static RequestContext call(Connection c, String table, SelectStatement query) {
        RequestContext ctx = new RequestContext();
        ctx.setAttribute("connection", c);
        if (table != null) ctx.setAttribute("TableName", table);
        if (query != null) ctx.setAttribute("query", new ParsedQuery(query));
        return ctx;
    }

    static ComparisonExpression cmp(String column, ComparisonOperator op, Object value) {
        return new ComparisonExpression(new ColumnRef(null, column, null), op, new ValueExpression(new ValueFactory(ValueType.STRING, value)));
    }

    @Test
    void columnSchemas() {
        for (String schema : new String[] {"SalesforcePardotV3", "SalesforcePardotV4", "SalesforcePardotV5"}) {
            Connection c = conn(stub, schema);
            // Every table must have a key as its first column and more than one column. Repeated
            // lookups return the cached instance.
            for (TableMetadata t : c.queryRows(null, null, null)) {
                ResultMetadata md = ConfigStore.get(c, t.getName());
                assertTrue(md.size() > 1 && md.getDataSource(0).isKey(), schema + " " + t.getName());
                assertSame(md, ConfigStore.get(c, t.getName()));
            }
        }
        ResultMetadata prospects = ConfigStore.get(conn(stub, "SalesforcePardotV5"), "Prospects");
        assertEquals(">:createdAtAfter|<:createdAtBefore", prospects.getColumnProperty("CreatedAt", "other:filterNames"));
        assertEquals(">,<", prospects.getColumnProperty("CreatedAt", "other:supportedoperators"));
        assertEquals("id", prospects.getColumnProperty("Id", "other:supportedUpdateColumn"));
        assertEquals("true", prospects.get("other:hasCustomFields"));
    }

    static ApiSession v4session(String table, StatementType type, Condition where, String... params) {
        ApiSession s = new ApiSession(table);
        s.setSchema(ConfigStore.loadSchema(conn(stub, "SalesforcePardotV4"), table, true));
        SelectStatement st = new SelectStatement(null);
        st.setWhere(where);
        s.statement = st;
        s.statementType = type;
        s.setApiObject(s.table.getProperty("other:object"));
        s.setApiVersion("4");
        s.setLimit(200);
        for (int i = 0; i < params.length; i += 2) s.addParam(params[i], params[i + 1]);
        s.resolveOperation();
        s.prepare();
        return s;
    }

    @Test
    void v4StatementToUrl() {
        String api = "https://pi.pardot.com/api/";
        ApiSession read = v4session("Prospects", StatementType.SELECT, cmp("Id", ComparisonOperator.EQUAL, 5L));
        assertEquals(api + "prospect/version/4/do/read/id/5", read.getQueryText());
        assertArrayEquals(new String[] {"id"}, read.getParamNames());
        ApiSession query = v4session("Prospects", StatementType.SELECT, new LogicalExpression(cmp("Id", ComparisonOperator.BIGGER, 5L),
            LogicalOperator.And, cmp("FirstName", ComparisonOperator.EQUAL, "Ann")));
        assertEquals(api + "prospect/version/4/do/query", query.getQueryText());
        // "Id > 5" maps to id_greater_than, and FirstName cannot be pushed down, so it is left as
        // the one unhandled filter.
        assertArrayEquals(new String[] {"id_greater_than", "limit"}, query.getParamNames());
        assertEquals(1, query.getUnhandledFilters().size());
        // The email goes in the path with "@" encoded as %40.
        assertEquals(api + "prospect/version/4/do/create/email/a%40b.c?format=json",
            v4session("Prospects", StatementType.INSERT, null, "email", "a@b.c", "first_name", "Ann").getQueryText());
        assertEquals(api + "listMembership/version/4/do/update/id/7?format=json",
            v4session("ListMemberships", StatementType.UPDATE, cmp("Id", ComparisonOperator.EQUAL, 7L)).getQueryText());
        assertArrayEquals(new String[] {"deleted", "fields", "limit"}, v4session("Prospects", StatementType.GETDELETED, null).getParamNames());
        ProviderException e = assertThrows(ProviderException.class,
            () -> v4session("Emails", StatementType.SELECT, cmp("Name", ComparisonOperator.EQUAL, "x")));
        // Emails can only be read by id, so any other filter is rejected.
        assertEquals("One of the following should be specified: id", e.getMessage());
    }

    static RequestContext auth(Connection c, String operation, String... inputs) {
        RequestContext ctx = new RequestContext();
        ctx.setAttribute("connection", c);
        ctx.setAttribute("operationName", operation);
        for (int i = 0; i < inputs.length; i += 2) ctx.getInputParams().set(inputs[i], inputs[i + 1]);
        SalesforceAuthHandler handler = new SalesforceAuthHandler();
        handler.prepare(ctx);
        handler.execute(ctx);
        return ctx;
    }

    @Test
    void salesforceOAuthProcedures() {
        Connection c = conn();
        c.setValue("AuthScheme", "OAuthClient");
        c.setValue("OAuthClientId", "client");
        c.setValue("OAuthClientSecret", "secret");
        c.setValue("CallbackURL", "https://app.example/cb");
        String url = auth(c, "salesforceGetUserAuthorizationURL", "State", "s 1").getRows().get(0).get("URL");
        // The redirect URI is percent-encoded, and the space in the state becomes "+".
        assertEquals("https://login.salesforce.com/services/oauth2/authorize?response_type=code&client_id=client"
            + "&redirect_uri=https%3A%2F%2Fapp.example%2Fcb&state=s+1", url);
        String code = get(c, url).getLocation().replaceAll(".*code=([^&]+).*", "$1");

        RequestParams token = auth(c, "salesforceAuth", "Verifier", code).getRows().get(0);
        assertTrue(stub.tokens.contains(c.getProperty("OAuthAccessToken")));
        assertEquals(token.get("OAuthAccessToken"), c.getProperty("OAuthAccessToken"));
        Map<String, String> store = c.getTokenStore().getEntries();
        assertEquals(token.get("OAuthRefreshToken"), store.get("refresh_token"));
        assertEquals(stub.url(), store.get("instance_url"));
        // Only the tokens and instance URL go to the token store. token_type and OAuthServerURL
        // are not kept.
        assertFalse(store.containsKey("token_type") || store.containsKey("OAuthServerURL"));

        RequestParams refreshed = auth(c, "salesforceRefreshSession", "OAuthRefreshToken", token.get("OAuthRefreshToken")).getRows().get(0);
        assertTrue(stub.tokens.contains(refreshed.get("OAuthAccessToken")));
        assertNotEquals(token.get("OAuthAccessToken"), refreshed.get("OAuthAccessToken"));

        c.setValue("OAuthClientSecret", null);
        ProviderException e = assertThrows(ProviderException.class, () -> auth(c, "salesforceAuth", "Verifier", "x"));
        // A missing client secret under OAuthClient fails with this error number before any
        // request is made.
        assertEquals(196610, e.getNumber());
        assertEquals("The attribute OAuthClientSecret is required by OAuthClient auth schema.", e.getMessage());
    }

    @Test
    void serverTimeZone() {
        String login = "https://login.salesforce.com/services/oauth2/userinfo";
        Connection c = conn(stub, "SalesforcePardotV4", "ServerTimezone", "auto", "LoginURL", login);
        stub.add("users", "email", stub.user, "timezone", "America/New_York");
        PardotRecordSource source = new PardotRecordSource();
        source.prepare(call(c, null, null));
        // New York in January is UTC-5, so 10:20:30 local becomes 15:20:30Z.
        assertEquals("2024-01-05T15:20:30Z", source.convertTimestamp("2024-01-05 10:20:30"));
        // After a bad token, resolveTimeZone still reports the zone resolved earlier on this
        // source instead of failing.
        c.setValue("OAuthAccessToken", "bad");
        source.prepare(call(c, null, null));
        source.resolveTimeZone();
        assertEquals("America/New_York", source.timeZone.getID());

        // A fresh connection with a bad token and automatic zone has nothing earlier to fall back
        // on, so resolving the zone must fail.
        Connection d = conn(stub, "SalesforcePardotV4", "ServerTimezone", "auto", "LoginURL", login, "OAuthAccessToken", "bad");
        source.prepare(call(d, null, null));
        ProviderException e = assertThrows(ProviderException.class, source::resolveTimeZone);
        assertTrue(e.getMessage().startsWith("Failed to automatically retrieve timezone"));
        d.setValue("ServerTimezone", "Asia/Tokyo");
        source.prepare(call(d, null, null));
        // Tokyo is UTC+9, so 10:20:30 local becomes 01:20:30Z on the same date.
        assertEquals("2024-01-05T01:20:30Z", source.convertTimestamp("2024-01-05 10:20:30"));

        HttpRequestBuilder read = new HttpRequestBuilder();
        read.setUrl("https://pi.pardot.com/api/user/version/4/do/read/email/" + stub.user);
        read.setMethod("get");
        read.setResultPath("/json");
        d.setOption("OpSettings", read);
        RequestParams input = new RequestParams(), params = d.createParams();
        input.set("format", "json");
        params.set("OAuthAccessToken", "tok");
        assertEquals("America/New_York", d.executeRequest(input, params)[0].get("user_timezone"));
    }

    static PardotEntityFilter filter(String... tables) {
        SelectStatement st = new SelectStatement(null);
        for (String t : tables) st.getFromItems().add(SchemaContext.builder(null, null, t).build());
        PardotEntityFilter f = new PardotEntityFilter();
        f.plan(conn(stub, "SalesforcePardotV4"), st);
        return f;
    }

    static Object hint(PardotEntityFilter f, String table, String column) {
        return f.resolveRestriction(cmp(column, ComparisonOperator.EQUAL, 1L), SchemaContext.builder(null, null, table).build(), column);
    }

    @Test
    void v4Pushdown() {
        PardotEntityFilter prospects = filter("Prospects");
        assertTrue(prospects.canRetrieve(null, null) && prospects.isReady(cmp("Id", ComparisonOperator.EQUAL, 1L)));
        assertEquals(EvalHint.Mode.Ultimate, ((EvalHint) hint(prospects, "Prospects", "Id")).getMode());
        assertNull(hint(prospects, "Prospects", "Email"));
        EvalHint visits = (EvalHint) hint(filter("Visits"), "Visits", "ProspectId");
        assertEquals(EvalHint.Mode.RestrictedIn, visits.getMode());
        // In v4, a ProspectId filter on Visits is pushed down in batches of at most 20 values.
        assertEquals(20, visits.getLimit());
        assertFalse(filter("EmailClicks").isReady(cmp("Id", ComparisonOperator.EQUAL, 1L)));
        // A join of two tables cannot be retrieved by this filter.
        assertFalse(filter("Prospects", "Visits").canRetrieve(null, null));
        assertFalse(filter("Nope").canRetrieve(null, null));
    }

    static List<RequestParams> prospectColumns(PardotStub own, String... props) {
        RequestContext ctx = call(conn(own, "SalesforcePardotV5", props), "Prospects", null);
        new PardotCustomFieldReader().initialize((Connection) ctx.getAttribute("connection"), null, new OperationEvent(ctx));
        return ctx.getRows();
    }

    @Test
    void prospectCustomFieldColumns() throws Exception {
        PardotStub own = new PardotStub(0);
        try {
            own.tokens.add("tok");
            assertEquals(46, prospectColumns(own).size());
            own.add("custom-fields", "name", "Region", "type", "Text", "apiFieldId", "Region__c", "isRecordMultipleResponses", false);
            own.add("custom-fields", "name", "Hobbies", "type", "Checkbox", "apiFieldId", "Hobbies__c");
            own.add("custom-fields", "name", "Tags", "type", "Text", "apiFieldId", "Tags__c", "isRecordMultipleResponses", true);
            Object seats = own.add("custom-fields", "name", "Seats", "type", "Number", "apiFieldId", "Seats__c", "isRequired", true).get("id");
            List<RequestParams> rows = prospectColumns(own, "PageSize", "2");
            // Of the four custom fields, only Region and Seats become columns, so the Checkbox and
            // the multiple-response field add none. PageSize 2 makes the reader fetch them across
            // two pages.
            assertEquals(48, rows.size());
            assertEquals("CF_Region Region__c string", String.join(" ", rows.get(0).get("ColumnName"), rows.get(0).get("SourceName"), rows.get(0).get("DataType")));
            // A Number field maps to decimal, and the required flag and field id are carried over.
            assertEquals("CF_Seats decimal true " + seats, String.join(" ", rows.get(1).get("ColumnName"), rows.get(1).get("DataType"),
                rows.get(1).get("IsRequired"), rows.get(1).get("CustomFieldId")));
            assertEquals(46, prospectColumns(own, "IncludeCustomFields", "false").size());
            // When the custom-fields endpoint is denied, the reader falls back to the 46 base
            // columns. It raises an error only when ErrorReporting is All.
            own.denied.add("custom-fields");
            assertEquals(46, prospectColumns(own).size());
            assertThrows(ConnectorException.class, () -> prospectColumns(own, "ErrorReporting", "All"));
        } finally {
            own.stop();
        }
    }

    static List<RequestParams> v4rows(PardotStub own, String table, Condition where, String... columns) {
        SelectStatement st = new SelectStatement(null);
        st.setFrom(SchemaContext.builder(null, null, table).build());
        for (String col : columns) st.getColumns().add(new ColumnRef(null, col, null));
        st.setWhere(where);
        RequestContext ctx = call(conn(own, "SalesforcePardotV4", "ServerTimezone", "America/New_York", "PageSize", "2"), table, st);
        new PardotRowProcessor().run(ctx);
        return ctx.getRows();
    }

    @Test
    void v4ProspectRows() throws Exception {
        PardotStub own = new PardotStub(0);
        try {
            own.tokens.add("tok");
            own.add("prospects", "email", "old@x.c");
            for (String name : new String[] {"Ann", "Bob", "Cy"})
                own.add("prospects", "email", name + "@x.c", "firstName", name, "lastActivityAt", "2024-01-05 10:20:30");
            // The first prospect added gets Id 1, so "Id > 1" returns the other three across two
            // pages of two. LastActivityAt is shifted from New York time to UTC.
            List<RequestParams> rows = v4rows(own, "Prospects", cmp("Id", ComparisonOperator.BIGGER, 1L), "Id", "FirstName", "LastActivityAt");
            assertEquals(List.of("Ann", "Bob", "Cy"), rows.stream().map(r -> r.get("FirstName")).toList());
            assertEquals("2024-01-05T15:20:30Z", rows.get(2).get("LastActivityAt"));
            rows = v4rows(own, "Prospects", cmp("Email", ComparisonOperator.EQUAL, "Bob@x.c"), "Id", "FirstName");
            assertEquals("Bob", rows.get(0).get("FirstName"));
            assertEquals(1, rows.size());
            own.add("prospect-accounts", "name", "Acme", "industry", Map.of("value", List.of("Retail", "Food")));
            // A multi-value field is flattened into a comma-joined string.
            assertEquals("Retail,Food", v4rows(own, "ProspectAccounts", null, "Name", "Industry").get(0).get("Industry"));
        } finally {
            own.stop();
        }
    }

    // v3/v4 reads: offset paging when sorted on another column, IN lists, URL-encoded filter values

    @Test
    void v4SortedPagingInListsAndEncodedValues() throws Exception {
        PardotStub own = new PardotStub(0);
        try {
            own.tokens.add("tok");
            for (int i = 1; i <= 5; i++) own.add("prospects", "firstName", "P" + i, "createdAt", "2024-01-0" + i + " 10:00:00");
            SelectStatement st = new SelectStatement(null);
            st.setFrom(SchemaContext.builder(null, null, "Prospects").build());
            st.getColumns().add(new ColumnRef(null, "FirstName", null));
            st.getOrderBy().add(new OrderItem(new ColumnRef(null, "CreatedAt", null), SortOrder.Desc, null, 0));
            RequestContext ctx = call(conn(own, "SalesforcePardotV4", "PageSize", "2"), "Prospects", st);
            new PardotRowProcessor().run(ctx);
            // Sorting on a column other than Id must still return every row in order across pages
            // of two.
            assertEquals(List.of("P5", "P4", "P3", "P2", "P1"), ctx.getRows().stream().map(r -> r.get("FirstName")).toList());

            for (long p = 1; p <= 4; p++) own.add("visits", "prospectId", p);
            List<RequestParams> rows = v4rows(own, "Visits", cmp(session(StatementType.SELECT, "Visits"), "ProspectId", ComparisonOperator.IN, 1, 2, 3), "ProspectId");
            assertEquals(List.of("1", "2", "3"), rows.stream().map(r -> r.get("ProspectId")).toList());

            own.add("campaigns", "name", "A B C");
            own.add("campaigns", "name", "A+B C");
            // Without encoding, the "+" would be read as a space and the value would match "A B C"
            // as well.
            rows = v4rows(own, "Campaigns", cmp("Name", ComparisonOperator.EQUAL, "A+B C"), "Name");
            assertEquals(List.of("A+B C"), rows.stream().map(r -> r.get("Name")).toList());
        } finally {
            own.stop();
        }
    }

    @Test
    void v5SelectReadsEveryPageAndDeletedRows() throws Exception {
        PardotStub own = new PardotStub(0);
        try {
            own.tokens.add("tok");
            for (String name : new String[] {"Ann", "Bob", "Cy"}) own.add("prospects", "email", name + "@x.c");
            Object gone = own.add("prospects", "email", "old@x.c", "isDeleted", true).get("id");
            Connection c = conn(own, "SalesforcePardotV5", "PageSize", "2");
            QueryCursor cursor = ResultsTest.select(c, new PardotRequestFactory(), ResultsTest.from("Prospects", null), -1);
            assertInstanceOf(PagedResultSet.class, cursor);
            // The first read returns one page of PageSize rows. The deleted prospect is excluded
            // until IsDeleted is filtered for explicitly.
            assertEquals(2, cursor.readRows().size());
            assertEquals(List.of("1", "2", "3"), ResultsTest.ids(cursor));
            SelectStatement deleted = ResultsTest.from("Prospects", cmp("IsDeleted", ComparisonOperator.EQUAL, "true"));
            assertEquals(List.of("" + gone), ResultsTest.ids(ResultsTest.select(c, new PardotRequestFactory(), deleted, -1)));
        } finally {
            own.stop();
        }
    }

    @Test
    void metadataColumnsAndKeysComeFromTheTableSchema() throws Exception {
        for (String schema : new String[] {"SalesforcePardotV4", "SalesforcePardotV5"}) {
            TracedDatabaseMetaData md = new TracedDatabaseMetaData(conn(stub, schema), null);
            // Prospects has 44 columns in v4 and 46 in v5, with Id as the only key.
            assertEquals(schema.endsWith("4") ? 44 : 46, md.getColumns(null, null, "Prospects", "%").length);
            PrimaryKeyMetadata[] keys = md.getPrimaryKeys(null, null, "Prospects");
            assertEquals("1 Id", keys.length + " " + keys[0].column);
            assertEquals(17, md.getProcedureColumns(null, null, "SendEmail").length);
        }
    }

    @Test
    void v4IdDescendingPagesByOffset() throws Exception {
        PardotStub own = new PardotStub(0);
        try {
            own.tokens.add("tok");
            for (int i = 1; i <= 5; i++) own.add("prospects", "firstName", "P" + i);
            SelectStatement st = ResultsTest.from("Prospects", null);
            st.getOrderBy().add(new OrderItem(new ColumnRef(null, "Id", null), SortOrder.Desc, null, 0));
            QueryCursor rows = ResultsTest.select(conn(own, "SalesforcePardotV4", "PageSize", "2"), new PardotRequestFactory(), st, -1);
            assertEquals(List.of("5", "4", "3", "2", "1"), ResultsTest.ids(rows));
        } finally {
            own.stop();
        }
    }

    static List<String> options(Connection c, String table, Condition where, String last) throws Exception {
        SelectStatement st = ResultsTest.from(table, where);
        List<String> cols = List.of("EmailTemplateId", "Type", "Address", last), rows = new java.util.ArrayList<>();
        for (String col : cols) st.getColumns().add(new ColumnRef(null, col, null));
        QueryCursor cursor = ResultsTest.select(c, new PardotRequestFactory(), st, -1);
        // Keep reading until the cursor reports no further page.
        do for (RequestParams r : cursor.readRows()) rows.add(String.join(" ", cols.stream().map(r::get).toList())); while (cursor.hasNext());
        return rows;
    }

    @Test
    void v5ReplyToAndSenderOptionsAreRowsOfTheirTemplate() throws Exception {
        PardotStub own = new PardotStub(0);
        try {
            own.tokens.add("tok");
            own.add("email-templates", "replyToOptions", List.of(Map.of("type", "general", "address", "r1@x.c"), Map.of("type", "assigned_user", "userId", 7)),
                "senderOptions", List.of(Map.of("type", "general", "address", "s1@x.c", "name", "Sam")));
            own.add("email-templates", "replyToOptions", List.of(Map.of("type", "general", "address", "r2@x.c")),
                "senderOptions", List.of(Map.of("type", "assigned_user", "userId", 8)));
            Connection c = conn(own, "SalesforcePardotV5", "PageSize", "1");
            // Every reply-to or sender option becomes its own row tagged with its template id.
            // Fields an option lacks come back as "null".
            String r1 = "1 general r1@x.c null", r2 = "1 assigned_user null 7";
            assertEquals(List.of(r1, r2), options(c, "ReplyToOptions", cmp("EmailTemplateId", ComparisonOperator.EQUAL, 1L), "UserId"));
            assertEquals(List.of("1 general s1@x.c Sam"), options(c, "SenderOptions", cmp("EmailTemplateId", ComparisonOperator.EQUAL, 1L), "Name"));
            assertEquals(List.of(r1, r2, "2 general r2@x.c null"), options(c, "ReplyToOptions", null, "UserId"));
            // Even with one record per token, the sender options of both templates are still
            // returned.
            own.tokenRecordLimit = 1;
            assertEquals(List.of("1 general s1@x.c null", "2 assigned_user null 8"), options(c, "SenderOptions", null, "UserId"));
        } finally {
            own.stop();
        }
    }
}
