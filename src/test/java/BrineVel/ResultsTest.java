package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.*;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResultsTest
{
  /**
   * Two VARCHAR columns A and B over two rows. getObject always reads row 0, where B is null.
   */
  static class Table implements RowSource
  {
    final Object[][] data = {{"a0", null}, {"a1", "b1"}};

    public DataSource[] getColumns() { return new DataSource[] {new DataSource(null, "A", Types.VARCHAR, false), new DataSource(null, "B", Types.VARCHAR, false)}; }
    public int getRowCount() { return data.length; }
    public void setListener(ItemHandler listener) {}
    public Object getObject(int column) { return data[0][column]; }
    public Object getObjectAt(int row, int column) { return data[row][column]; }
  }

  static List<RequestParams> rows(int n)
  {
    List<RequestParams> rows = new ArrayList<>();
    for (int i = 0; i < n; i++) rows.add(new RequestParams());
    return rows;
  }

  static List<Integer> readAll(BufferedRowIterator it) throws Exception
  {
    List<Integer> seen = new ArrayList<>();
    while (it.next()) seen.add(it.getCursor());
    return seen;
  }

  @Test
  void rowCursorRewindsAcrossPagesOfDifferentSizes() throws Exception
  {
    Deque<List<RequestParams>> pages = new ArrayDeque<>(List.of(rows(2), rows(3), rows(1)));
    QueryCursor cursor = new QueryCursor() {
      public void close() {}
      public boolean hasNext() { return !pages.isEmpty(); }
      public String getSql() { return null; }
      public List<RequestParams> readRows() { return pages.poll(); }
      public List<RequestParams> readHeaders() { return null; }
      public ResultMetadata getMetadata() { return null; }
      public Exception getError() { return null; }
    };
    Hashtable<String, String> options = new Hashtable<>();
    // Type names are matched regardless of case, so "varchar" selects VARCHAR. DATE is not listed.
    options.put("ignoretypeerrors", "INTEGER,varchar");
    QueryResult result = new QueryResult(rows(0), options, null);
    BufferedRowIterator it = new BufferedRowIterator(result, cursor, new PagedColumnReader(result, new ColumnInfo[0]));
    int[] fetches = {0};
    it.addHandler(source -> fetches[0]++);
    // A buffer of 10 rows holds all 6, so the rewind below replays them from memory. The handler
    // count stays at 3, one per page read.
    it.enableBuffering(10);

    // Pages of 2, 3 and 1 rows give cursor positions 0 to 5, with no gap at page boundaries.
    assertEquals(List.of(0, 1, 2, 3, 4, 5), readAll(it));
    assertTrue(it.seek(-1));
    assertEquals(List.of(0, 1, 2, 3, 4, 5), readAll(it));
    assertEquals(3, fetches[0]);
    assertTrue(it.isSelected(Types.VARCHAR));
    assertFalse(it.isSelected(Types.DATE));
  }

  @Test
  void boundedQueueHandsResultsToReaderUntilFinished() throws Exception
  {
    BoundedResultQueue queue = new BoundedResultQueue(1, null);
    // poll(0) on an empty queue returns null at once instead of waiting.
    assertNull(queue.poll(0));
    QueryResult a = new QueryResult(rows(1)), b = new QueryResult(rows(1));
    Thread producer = new Thread(() -> { queue.add(a); queue.add(b); queue.finish(); });
    producer.start();
    // poll(-1) waits until the producer adds, and after finish it returns null.
    assertSame(a, queue.poll(-1));
    assertSame(b, queue.poll(-1));
    assertNull(queue.poll(-1));
    // The bound keeps a stuck producer from hanging the test.
    producer.join(5000);
    assertFalse(queue.hasPending());
  }

  @Test
  void columnsAreMappedByName() throws Exception
  {
    // The mapped list may repeat a source column. The new column named "a" is matched to source
    // column "A" by name, ignoring case.
    EventHandler handler = event -> event.mappedColumns = new DataSource[] {
      event.sourceColumns[1], new DataSource(null, "a", Types.VARCHAR, false), event.sourceColumns[1]};
    ColumnMappedResult mapped = new ColumnMappedResult(handler, new OperationMetadata(null), new Table());
    assertEquals(3, mapped.getColumns().length);
    assertEquals("b1", mapped.getCell(1, 0));
    assertEquals("a1", mapped.getCell(1, 1));
    // Column 2 is B again, and the single-row accessors read row 0, where B is null.
    assertTrue(mapped.isNullAt(2));
    assertEquals("a0", mapped.getColumnValue(1));
  }

  @Test
  void deletedColumnIsAppended() throws Exception
  {
    RowAppendingWrapper wrapper = new RowAppendingWrapper(new Table());
    DataSource added = wrapper.getColumns()[2];
    // The appended column is BOOLEAN and false for every row read here. The row count is
    // unchanged.
    assertEquals("_cdatasync_deleted", added.getName());
    assertEquals(Types.BOOLEAN, added.getType());
    assertEquals(2, wrapper.getRowCount());
    assertEquals("a0", wrapper.getObject(0));
    assertEquals(false, wrapper.getObject(2));
  }

  @Test
  void visitorReadsEveryRow() throws Exception
  {
    RowVisitor visitor = new RowVisitor();
    visitor.visitRows(new RowAppendingWrapper(new Table()));
    assertEquals(2, visitor.values.size());
    assertArrayEquals(new Object[] {"a1", "b1", false}, visitor.values.get(1));
  }

  static class Values implements DataConnection, ValueCursor
  {
    public ParameterInfo[] getParameters() { return new ParameterInfo[2]; }
    public Object getValue(String name, int type) { return name + type; }
    public Object getValue(int type) { return type; }
  }

  @Test
  void cursorReportsEachValueRead() throws Exception
  {
    List<String> reports = new ArrayList<>();
    ConnectionOptions owner = new ConnectionOptions();
    // Each getValue call is reported once with the owner, kind 3 and a count of 1. getParameters
    // is not reported, and muting stops reports.
    TrackedCursor cursor = new TrackedCursor(owner, (o, kind, count) -> reports.add((o == owner) + ":" + kind + ":" + count), new Values());
    assertEquals(2, cursor.getParameters().length);
    assertEquals("x4", cursor.getValue("x", 4));
    assertEquals(7, cursor.getValue(7));
    assertEquals(List.of("true:3:1", "true:3:1"), reports);
    cursor.muted = true;
    cursor.getValue(1);
    assertEquals(2, reports.size());
  }

  static class Pages implements PagedSource
  {
    final String name;
    boolean closed;
    Pages(String name) { this.name = name; }
    public int count() { return 3; }
    public Object fetch(int offset, int index) { return name + ":" + offset + ":" + index; }
    public void close() { closed = true; }
  }

  @Test
  void pageSourceCanBeReplaced() throws Exception
  {
    Pages a = new Pages("a"), b = new Pages("b"), c = new Pages("c");
    ReplaceablePageProvider provider = new ReplaceablePageProvider(new PageContext(), new PageMetadata(), a);
    assertEquals(3, provider.getCount());
    // Page index i is fetched with offset i - 1, so page 0 gets -1.
    assertEquals("a:-1:0", provider.getPage(0));
    assertEquals("a:0:1", provider.getPage(1));
    // The source given to the constructor is not closed when replaced. A source set through
    // replaceSource is closed when it is replaced in turn.
    provider.replaceSource(b);
    assertFalse(a.closed);
    provider.replaceSource(c);
    assertTrue(b.closed);
    assertEquals("c:-1:0", provider.getPage(0));
  }

  @Test
  void cellTextIsPaddedToColumnWidth()
  {
    FormatOptions options = new FormatOptions();
    StringBuilder buf = new StringBuilder();
    // Width 5 throughout. Kind 4 zero-pads after the sign ("-12" becomes "-0012", "12" becomes
    // "00012"). Kind 1 pads with trailing spaces, and kind 0 writes the text unpadded. For kind 3
    // the padding is counted before escaping: a"b has 3 characters, so 2 spaces follow, and the
    // backslash added before the quote makes that cell 6 characters.
    AbstractTokenFormatter.appendFormatted(new ColumnSchema(5, 4), "-12", options, buf);
    AbstractTokenFormatter.appendFormatted(new ColumnSchema(5, 4), "12", options, buf);
    AbstractTokenFormatter.appendFormatted(new ColumnSchema(5, 1), "ab", options, buf);
    AbstractTokenFormatter.appendFormatted(new ColumnSchema(5, 3), "a\"b", options, buf);
    AbstractTokenFormatter.appendFormatted(new ColumnSchema(5, 0), "raw", options, buf);
    assertEquals("-001200012ab   a\\\"b  raw", buf.toString());
  }

  @Test
  void recordsEndWithNewlineAndAreCutAtMaxLength()
  {
    List<String> tokens = new ArrayList<>();
    String[] prefix = {null};
    PrefixedTarget target = new PrefixedTarget() {
      public int getMaxLength() { return 4; }
      public void setPrefix(String p) { prefix[0] = p; }
      public int getRecordLength() { return 0; }
      public void write(String token) { tokens.add(token); }
    };
    TrailingNewlineWriter writer = new TrailingNewlineWriter(target);
    writer.write("abcdefg\nxy");
    writer.finish();
    assertEquals("ab", prefix[0]);
    // Records split at each newline and at the maximum length of 4. "abcdefg" gives "abcd" and
    // then "efg" with its newline, and finish adds the missing newline to "xy".
    assertEquals(List.of("abcd", "efg\n", "xy\n"), tokens);
  }

  @Test
  void profilesAreSetListedFilteredAndDeleted() throws Exception
  {
    ProfileStore store = new ProfileStore(new RsbContext());
    store.setProfile("dev", "user=a");
    store.setProfile("dev2", "user=b");
    store.setProfile("prod", "user=c");
    assertEquals("user=a", store.getProfile("dev", false));
    // Patterns ignore case and treat * as a wildcard, so "DEV*" finds dev and dev2.
    assertEquals(Set.of("dev", "dev2"), new HashSet<>(store.listProfiles("DEV*", false)));
    assertEquals(List.of("prod"), store.withFilter("p*", true).listProfiles(null, false));
    // Setting a profile to null deletes it.
    store.setProfile("dev", null);
    assertNull(store.getProfile("dev", false));
  }

  @Test
  void distinguishedNameTextRoundTripsThroughDer()
  {
    byte[] der = AttributeList.toBytes("CN=a, O=b,2.5.4.97=x");
    assertEquals(0x30, der[0]);
    // Without flags the attributes keep their input order, and the separator after "O=b," is
    // normalized to ", ".
    assertEquals("CN=a, O=b, 2.5.4.97=x", AttributeList.formatBytes(der, false, false));
    // With both flags the order is reversed, and the numeric-OID attribute is printed as # plus
    // the hex of its DER-encoded value. Named attributes stay text.
    assertEquals("2.5.4.97=#0c0178, O=b, CN=a", AttributeList.formatBytes(der, true, true));

    AttributeList parsed = new AttributeList();
    parsed.parseText("O=b, 2.5.4.97=x, cn=a");
    AttributeList read = new AttributeList();
    read.read(new DerReader(der));
    // Equality ignores attribute order and keyword case, so "cn=a" listed last matches "CN=a" read
    // first.
    assertEquals(parsed, read);
    parsed.parseText("C=de");
    assertNotEquals(parsed, read);
  }

  static byte[] item(boolean chunked)
  {
    // The item is version 2, then a body of a name OID and a nested sequence. The value follows
    // either as a [0] tag with two octet-string chunks or as one 0x30-tagged element.
    DerWriter w = new DerWriter();
    w.beginSequence();
    w.writeInteger(2);
    w.beginSequence();
    w.writeObjectIdentifier("1.2.840.113549.1.7.1");
    w.beginSequence();
    w.writeObjectIdentifier("2.16.840.1.101.3.4.1.2");
    w.writeTaggedBytes(4, new byte[] {9, 9});
    w.endSequence();
    if (chunked) {
      w.beginTag(0xA0);
      w.writeTaggedBytes(4, new byte[] {1});
      w.writeTaggedBytes(4, new byte[] {2, 3});
      // endSequence also closes the 0xA0 tag opened by beginTag. The two calls below close the
      // remaining sequences.
      w.endSequence();
    } else {
      w.writeTaggedBytes(0x30, new byte[] {4, 0});
    }
    w.endSequence();
    w.endSequence();
    return w.toByteArray();
  }

  @Test
  void itemRecordReadsNameAttributesAndValues()
  {
    ItemRecord record = new ItemRecord();
    record.readFrom(new DerReader(item(true)));
    assertEquals(2, record.version);
    assertEquals("1.2.840.113549.1.7.1", record.body.name);
    assertEquals(2, record.body.attributes.items.size());
    // In the chunked form the [0] tag holds two octet strings, and they become two entries of
    // value.
    assertArrayEquals(new byte[] {2, 3}, (byte[])record.body.value.get(1));

    record = new ItemRecord();
    record.readFrom(new DerReader(item(false)));
    assertEquals(1, record.body.value.size());
    // Without chunks, the single 0x30-tagged element is kept as one entry holding its raw content
    // bytes.
    assertArrayEquals(new byte[] {4, 0}, (byte[])record.body.value.get(0));
  }

  @Test
  void rowGroupReadsRowsAndOptionalIndexes()
  {
    DerWriter w = new DerWriter();
    w.beginSequence();
    w.beginSequence();
    w.writeInteger(1);
    w.writeString("r2");
    w.endSequence();
    w.beginSequence();
    w.beginSequence();
    w.writeString("idx");
    w.endSequence();
    w.endSequence();
    w.endSequence();
    RowGroup group = new RowGroup();
    group.read(new DerReader(w.toByteArray()));
    assertEquals(2, group.rows.size());
    // Each element of the first sequence becomes a row that keeps its own DER encoding. For
    // INTEGER 1 that is 02 01 01, so byte 2 is the value.
    assertEquals(1, group.rows.get(0).encoded[2]);
    assertEquals("idx", group.indexes.get(0).name);
  }

  // ---- paging ----

  static PardotStub stub;

  /**
   * The stub accepts "tok", the access token sent by every connection from v4.
   */
  @BeforeAll
  static void startStub() throws Exception { stub = new PardotStub(0); stub.tokens.add("tok"); }

  @AfterAll
  static void stopStub() { stub.stop(); }

  static Connection v4(String... props)
  {
    Connection c = new Connection();
    c.setValue("BaseURL", stub.url());
    c.setValue("OAuthAccessToken", "tok");
    c.setValue("Schema", "SalesforcePardotV4");
    c.setValue("ServerTimezone", "UTC");
    // PageSize 2 makes five records arrive as pages of 2, 2 and 1.
    c.setValue("PageSize", "2");
    // Extra properties come as name, value pairs and are set after the defaults, so they override
    // them.
    for (int i = 0; i < props.length; i += 2) c.setValue(props[i], props[i + 1]);
    return c;
  }

  static RequestFactory fixed(RequestParams... rows)
  {
    return new RequestFactory() {
      public QueryResult execute(RequestContext context, Object anchor, Hashtable params) { return new QueryResult(List.of(rows)); }
    };
  }

  static RequestParams row(String... nameValues)
  {
    RequestParams row = new RequestParams();
    for (int i = 0; i < nameValues.length; i += 2) row.set(nameValues[i], nameValues[i + 1]);
    return row;
  }

  /**
   * A limit of -1 reads everything. The tests show that 1 keeps only the first row and 0 returns
   * an empty list.
   */
  static QueryCursor select(Connection c, RequestFactory request, SqlStatement s, int limit)
  {
    RequestContext context = new RequestContext();
    context.setAttribute("connection", c);
    context.setAttribute("query", new ParsedQuery(s));
    context.setAttribute("TableName", s instanceof QueryBlock ? ((QueryBlock) s).getTableName() : null);
    return new PagedExecutorFactory().create(request, c, context, new Hashtable(), new ParsedQuery(s), new LogicalTree(s, new Hashtable()), null, limit);
  }

  static SelectStatement from(String table, Condition where)
  {
    SelectStatement s = new SelectStatement(null);
    s.setFrom(SchemaContext.builder(null, null, table).build());
    s.setWhere(where);
    return s;
  }

  static List<String> ids(QueryCursor cursor) throws Exception
  {
    List<String> ids = new ArrayList<>();
    // The first page is read before hasNext is consulted.
    do for (RequestParams r : cursor.readRows()) ids.add(r.get("id")); while (cursor.hasNext());
    return ids;
  }

  static List<String> add(String object, int n)
  {
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < n; i++) ids.add("" + stub.add(object, "email", i + "@x.com").get("id"));
    return ids;
  }

  @Test
  void selectReadsStandInPagesByRowTokensAndClosesWithUnreadToken() throws Exception
  {
    List<String> want = add("email-clicks", 5);
    Connection c = v4();
    SelectStatement clicks = from("EmailClicks", null);
    QueryCursor cursor = select(c, new PardotRequestFactory(), clicks, -1);
    assertInstanceOf(PagedResultSet.class, cursor);
    assertEquals(want, ids(cursor));

    RequestFactory request = new PardotRequestFactory();
    List<Object> closed = new ArrayList<>();
    request.getScriptRunner().addScript("sys_resultset_close.rsd", ctx -> closed.add(ctx.getAttribute("pagetoken")));
    cursor = select(c, request, clicks, -1);
    assertEquals(2, cursor.readRows().size());
    cursor.close();
    // The close script receives the row token that would have fetched the next page. That token is
    // the id of the last row read, the second of five with PageSize 2.
    assertEquals(List.of(List.of(want.get(1))), closed);
  }

  @Test
  void selectFetchesPagesOnBackgroundThreadAndRethrowsFetchError() throws Exception
  {
    List<String> want = add("prospects", 5);
    Connection c = v4();
    SelectStatement prospects = from("Prospects", null);
    QueryCursor cursor = select(c, new PardotRequestFactory(), prospects, -1);
    assertInstanceOf(PagedReader.class, cursor);
    assertEquals(want, ids(cursor));
    cursor.close();

    // With one request left, the first page succeeds and the next fetch is answered with status
    // 429, which hasNext rethrows.
    stub.requestsLeft = 1;
    QueryCursor failing = select(c, new PardotRequestFactory(), prospects, -1);
    assertEquals(2, failing.readRows().size());
    ProviderException e = assertThrows(ProviderException.class, failing::hasNext);
    // This is reset before the assertions so that a failure does not leave the shared stub
    // refusing later tests.
    stub.requestsLeft = Integer.MAX_VALUE;
    assertEquals(429, e.getNumber());
    failing.close();
  }

  /** The first page hands on CUSTOM:p2 as an event, twice. */
  static RequestFactory byEvent()
  {
    return new RequestFactory() {
      public QueryResult execute(RequestContext context, Object anchor, Hashtable params) {
        PageEventListener provider = (PageEventListener) context.getAttribute("pageprovider");
        if (params.get("rows@next") == null) { provider.onEvent("CUSTOM:p2"); provider.onEvent("CUSTOM:p2"); }
        return new QueryResult(List.of(row("id", "" + params.get("rows@next"))));
      }
    };
  }

  @Test
  void pageTokensFromEventsAreQueuedOnce() throws Exception
  {
    Connection c = new Connection();
    SelectStatement s = from("X", null);
    QueryCursor reader = new PagedReader(byEvent(), c, new RequestContext(), new Hashtable(), new ParsedQuery(s), new LogicalTree(s, new Hashtable()), null, -1);
    for (QueryCursor cursor : List.of(select(c, byEvent(), s, -1), reader))
    {
      // The duplicate event queues only one page, so the token is read once, after the untokened
      // first page.
      assertEquals(List.of("null", "CUSTOM:p2"), ids(cursor));
      cursor.close();
    }
  }

  @Test
  void firstPageShapingAndProcedureOutputColumns() throws Exception
  {
    Connection c = new Connection();
    RequestParams schema = row("@isschema", "true", "Name", "Id"), a = row("Success", "true", "Id", "7", "rows@next", "t"), b = row("Id", "8");
    SelectStatement x = from("X", null);
    QueryCursor all = select(c, fixed(schema, a, b), x, -1);
    // The row flagged @isschema goes to readHeaders and never appears among the data rows.
    assertEquals(List.of(a, b), all.readRows());
    assertEquals(List.of(schema), all.readHeaders());
    assertEquals(List.of(a), select(c, fixed(schema, a, b), x, 1).readRows());
    assertEquals(List.of(), select(c, fixed(a, b), x, 0).readRows());

    QueryCursor call = select(c, fixed(a, b), new ProcedureCall(SchemaContext.named("SendEmail").build()), -1);
    assertEquals(List.of(a, b), call.readRows());
    ResultMetadata m = call.getMetadata();
    // Success and Id come from the procedure itself. They stay the same with no rows (below) and
    // when a row carries an extra column.
    assertEquals(List.of(2, "Success", "Id"), List.of(m.size(), m.getDataSource(0).getName(), m.getDataSource(1).getName()));

    QueryCursor failing = select(c, fixed(a, row("@error", "Invalid {id}")), x, -1);
    // The @error text becomes the exception message verbatim, and the braces are not expanded.
    assertEquals("Invalid {id}", assertThrows(ProviderException.class, failing::readRows).getMessage());

    SqlStatement sp = new ProcedureCall(SchemaContext.named("SendEmail").build());
    QueryCursor nullPage = new PagedResultSet(fixed(), c, new RequestContext(), new Hashtable(), new ParsedQuery(sp), new LogicalTree(sp, new Hashtable()), null, -1) {
      protected List<RequestParams> fetchRows() { return null; }
    };
    assertNull(nullPage.readRows());
    assertEquals(2, nullPage.getMetadata().size());
  }

  @Test
  void fetchModeKeepsSingleForBatchedSelectsAndAddsClientPaging()
  {
    Connection c = new Connection();
    SelectStatement s = from("Prospects", null);
    ParsedQuery one = new ParsedQuery(s), batch = new ParsedQuery(s), deletes = new ParsedQuery(new DeleteStatement(null, null));
    batch.getBatch().add(s);
    deletes.getBatch().add(deletes.getStatement());
    FetchMode mode = new FetchMode(FetchMode.SINGLE);
    // Without BatchSize a batched select falls back to NONE. A lone query and batched deletes stay
    // NONE even with it set.
    assertEquals(FetchMode.NONE, mode.computeMode(c, batch));
    c.setValue("BatchSize", "50");
    assertEquals(FetchMode.SINGLE, mode.computeMode(c, batch));
    assertEquals(FetchMode.NONE, mode.computeMode(c, one));
    assertEquals(FetchMode.NONE, mode.computeMode(c, deletes));
    c.setValue("ClientPagingMode", "true");
    assertEquals(FetchMode.SINGLE | FetchMode.CLIENT_PAGING, mode.computeMode(c, batch));
    s.setLimit(lit("10"), null);
    // A LIMIT removes CLIENT_PAGING but keeps SINGLE.
    assertEquals(FetchMode.SINGLE, mode.computeMode(c, batch));
  }

  static PrefetchPlan plan(Connection c, SelectStatement s)
  {
    PageSizeResolver resolver = (PageSizeResolver) c.evaluate(ConnectionProperty.PagingMode);
    assertEquals(FetchMode.CLIENT_PAGING, resolver.computeMode(c, new ParsedQuery(s)));
    return resolver.createPrefetch(c, new ParsedQuery(s));
  }

  static Expression lit(Object value)
  {
    return new ValueExpression(new ValueFactory(ValueType.STRING, value));
  }

  static Condition isNull(String column)
  {
    return new ComparisonExpression(new ColumnRef(null, column, null), ComparisonOperator.EQUAL, lit(null));
  }

  @Test
  void pardotPlanSizesPagesAndThreads()
  {
    SelectStatement s = from("Prospects", null);
    s.setLimit(lit(10), lit("20"));
    PrefetchPlan p = plan(v4("PageSize", "5000"), s);
    // PageSize 5000 is capped at 200 under V4. LIMIT 10 with offset "20" gives limit 10 and start
    // 20, and 5 threads are used by default.
    assertEquals(List.of(200, 10, 20, 5, true, true), List.of(p.getPageSize(), p.getLimit(), p.getStart(), p.getThreads(), p.isPaged(), p.isAsync()));
    assertEquals(3, plan(v4("MaxThreads", "3"), s).getThreads());

    p = plan(v4("Schema", "SalesforcePardotV5", "PageSize", "5000"), s);
    // V5 caps the page at 1000 and uses one thread.
    assertEquals(List.of(1, 1000), List.of(p.getThreads(), p.getPageSize()));
    // A filter, any of these tables, or an unknown table forces a single thread. Unfiltered
    // LifecycleStages keeps 5.
    Condition byEmail = new LogicalExpression(isNull("Email"), LogicalOperator.And, null);
    for (SelectStatement one : List.of(from("Prospects", byEmail), from("Emails", null), from("EmailClicks", null), from("Nope", null),
        from("LifecycleStages", new ParenExpression(isNull("id")))))
      assertEquals(1, plan(v4(), one).getThreads());
    assertEquals(5, plan(v4(), from("LifecycleStages", null)).getThreads());
  }

  /** Pages of ids 1-2, 3 and 4-5 by row tokens; with fail, the second page fails on I/O. */
  static RequestFactory threePages(boolean fail)
  {
    return new RequestFactory() {
      public QueryResult execute(RequestContext context, Object anchor, Hashtable params) throws Exception {
        Object token = params.get("rows@next");
        if (token == null) return new QueryResult(List.of(row("id", "1", "n", "a"), row("id", "2", "n", "b", "rows@next", "t2")));
        // With fail set, every request after the first throws, so only the first page arrives.
        if (fail) throw ErrorFactory.wrap(new java.io.IOException("reset"));
        return new QueryResult(token.equals("t2") ? List.of(row("id", "3", "n", "c", "rows@next", "t3")) : List.of(row("id", "4", "n", "d"), row("id", "5", "n", "e")));
      }
    };
  }

  static ColumnInfo column(String name)
  {
    return new ColumnInfo(0, null, null, "X", name, name, name, Types.VARCHAR, 0, 0, 0, 0, false, false, false, true, false, false, false, null, null, null);
  }

  @Test
  void rowReaderReadsGivenRowsThenEveryPageOfCursor() throws Exception
  {
    Hashtable<String, String> options = new Hashtable<>();
    options.put("ignoretypeerrors", "datetime");
    QueryResult result = new QueryResult(List.of(row("id", "0", "n", "z")), options, null);
    QueryCursor cursor = select(new Connection(), threePages(false), from("X", null), -1);
    assertInstanceOf(PagedResultSet.class, cursor);
    BufferedRowIterator it = new BufferedRowIterator(result, cursor, new PagedColumnReader(result, new ColumnInfo[] {column("n"), column("id")}));
    List<String> values = new ArrayList<>();
    while (it.next()) values.add(it.getObject(0) + "" + it.getObject(1));
    // The rows already in the result ("z0") come before the cursor pages. Column 0 is n and column
    // 1 is id, in the order given to the reader.
    assertEquals(List.of("z0", "a1", "b2", "c3", "d4", "e5"), values);
    assertTrue(it.isAtEnd());
    // "datetime" in ignoretypeerrors selects TIMESTAMP.
    assertTrue(it.isSelected(Types.TIMESTAMP));
  }

  @Test
  void columnReaderTakesCursorFromAnyColumnCursor() throws Exception
  {
    // Every method of the proxy answers 7. Because the proxy is also a ColumnCursor, getCursor
    // takes its value from it.
    ParentReader inner = (ParentReader) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ParentReader.class, ColumnCursor.class}, (p, m, a) -> 7);
    AbstractColumnReader reader = new AbstractColumnReader(new QueryResult(List.of()), inner) {
      public boolean next() { return false; }
      public boolean seek(int index) { return false; }
      public int getAvailableRows() { return 0; }
    };
    assertEquals(7, reader.getCursor());
  }

  @Test
  void autoCacheKeepsRowsReadBeforeFailedPage() throws Exception
  {
    Connection c = new Connection();
    c.setValue("AutoCache", "true");
    QueryCursor cursor = select(c, threePages(true), from("X", null), -1);
    // AutoCache keeps rows 1 and 2 from the first page. The failure of the second page is stored
    // in getError instead of being thrown.
    assertEquals(List.of("1", "2"), ids(cursor));
    assertNotNull(cursor.getError());
  }

  @Test
  void enforcedProcedureOutputSchemaKeepsOnlyTheOutputColumns() throws Exception
  {
    Connection c = new Connection();
    c.setValue("EnforceStoredProcedureOutputSchema", "true");
    QueryCursor call = select(c, fixed(row("Id", "7", "Extra", "x")), new ProcedureCall(SchemaContext.named("SendEmail").build()), -1);
    call.readRows();
    ResultMetadata m = call.getMetadata();
    assertEquals(List.of(2, "Success", "Id"), List.of(m.size(), m.getDataSource(0).getName(), m.getDataSource(1).getName()));
  }
}
