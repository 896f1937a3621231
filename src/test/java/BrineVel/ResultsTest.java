package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.*;
import org.junit.jupiter.api.Test;

class ResultsTest
{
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
    options.put("ignoretypeerrors", "INTEGER,varchar");
    QueryResult result = new QueryResult(rows(0), options, null);
    BufferedRowIterator it = new BufferedRowIterator(result, cursor, new PagedColumnReader(result, new ColumnInfo[0]));
    int[] fetches = {0};
    it.addHandler(source -> fetches[0]++);
    it.enableBuffering(10);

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
    assertNull(queue.poll(0));
    QueryResult a = new QueryResult(rows(1)), b = new QueryResult(rows(1));
    Thread producer = new Thread(() -> { queue.add(a); queue.add(b); queue.finish(); });
    producer.start();
    assertSame(a, queue.poll(-1));
    assertSame(b, queue.poll(-1));
    assertNull(queue.poll(-1));
    producer.join(5000);
    assertFalse(queue.hasPending());
  }

  @Test
  void columnsAreMappedByName() throws Exception
  {
    EventHandler handler = event -> event.mappedColumns = new DataSource[] {
      event.sourceColumns[1], new DataSource(null, "a", Types.VARCHAR, false), event.sourceColumns[1]};
    ColumnMappedResult mapped = new ColumnMappedResult(handler, new OperationMetadata(null), new Table());
    assertEquals(3, mapped.getColumns().length);
    assertEquals("b1", mapped.getCell(1, 0));
    assertEquals("a1", mapped.getCell(1, 1));
    assertTrue(mapped.isNullAt(2));
    assertEquals("a0", mapped.getColumnValue(1));
  }

  @Test
  void deletedColumnIsAppended() throws Exception
  {
    RowAppendingWrapper wrapper = new RowAppendingWrapper(new Table());
    DataSource added = wrapper.getColumns()[2];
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
    assertEquals("a:-1:0", provider.getPage(0));
    assertEquals("a:0:1", provider.getPage(1));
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
    assertEquals(Set.of("dev", "dev2"), new HashSet<>(store.listProfiles("DEV*", false)));
    assertEquals(List.of("prod"), store.withFilter("p*", true).listProfiles(null, false));
    store.setProfile("dev", null);
    assertNull(store.getProfile("dev", false));
  }

  @Test
  void distinguishedNameTextRoundTripsThroughDer()
  {
    byte[] der = AttributeList.toBytes("CN=a, O=b,2.5.4.97=x");
    assertEquals(0x30, der[0]);
    assertEquals("CN=a, O=b, 2.5.4.97=x", AttributeList.formatBytes(der, false, false));
    assertEquals("2.5.4.97=#0c0178, O=b, CN=a", AttributeList.formatBytes(der, true, true));

    AttributeList parsed = new AttributeList();
    parsed.parseText("O=b, 2.5.4.97=x, cn=a");
    AttributeList read = new AttributeList();
    read.read(new DerReader(der));
    assertEquals(parsed, read);
    parsed.parseText("C=de");
    assertNotEquals(parsed, read);
  }

  static byte[] item(boolean chunked)
  {
    ProtoWriter w = new ProtoWriter();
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
    assertArrayEquals(new byte[] {2, 3}, (byte[])record.body.value.get(1));

    record = new ItemRecord();
    record.readFrom(new DerReader(item(false)));
    assertEquals(1, record.body.value.size());
    assertArrayEquals(new byte[] {4, 0}, (byte[])record.body.value.get(0));
  }

  @Test
  void rowGroupReadsRowsAndOptionalIndexes()
  {
    ProtoWriter w = new ProtoWriter();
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
    assertEquals(1, group.rows.get(0).encoded[2]);
    assertEquals("idx", group.indexes.get(0).name);
  }
}
