package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;
import org.junit.jupiter.api.Test;

class SqlEngineTest {

    /** Metadata knowing only the given tables. */
    static MetadataSource tables(String... names) {
        // Every method of this proxy answers with a DataSource array whose length alone tells
        // whether a table exists. The array has one null element when the third argument is one of
        // the given names, and no elements otherwise. Only methods that take at least three
        // arguments and return DataSource[] can be called on it. Any other call fails with an
        // index or cast error.
        return (MetadataSource) Proxy.newProxyInstance(MetadataSource.class.getClassLoader(), new Class<?>[] {MetadataSource.class},
            (p, m, a) -> new DataSource[Arrays.asList(names).contains(a[2]) ? 1 : 0]);
    }

    static ColumnRef col(String qualifier, String name) {
        // Each call makes a new context that carries only the alias. References therefore reach
        // their FROM items by alias, not by shared objects. A null qualifier gives an unqualified
        // column.
        return new ColumnRef(SchemaContext.builder(null, null, null).alias(qualifier).build(), name, null);
    }

    @SafeVarargs
    static <T> ExpressionList<T> list(T... items) {
        ExpressionList<T> l = new ExpressionList<>();
        l.addAll(Arrays.asList(items));
        return l;
    }

    static Connection v4() {
        Connection c = new Connection();
        c.setValue("Schema", "SalesforcePardotV4");
        return c;
    }

    static ValueExpression str(String s) {
        return new ValueExpression(new ValueFactory(ValueType.STRING, s));
    }

    /** SELECT a.x FROM t a {type} JOIN u b ON a.id = b.id WHERE b.y = 'q' */
    static SelectStatement join(JoinType type) {
        SchemaContext u = SchemaContext.builder(null, null, "u").alias("b").build();
        SchemaContext t = SchemaContext.builder(null, null, "t").alias("a")
            .join(new JoinClause(type, u, new ComparisonExpression(col("a", "id"), ComparisonOperator.EQUAL, col("b", "id")), null, null)).build();
        SelectStatement s = new SelectStatement(null);
        s.setFrom(t);
        s.getColumns().add(col("a", "x"));
        s.setWhere(new ComparisonExpression(col("b", "y"), ComparisonOperator.EQUAL, str("q")));
        return s;
    }

    @Test
    void aliasReferencesBindToTheirFromItems() throws Exception {
        SelectStatement s = join(JoinType.INNER);
        s.setWhere(new ComparisonExpression(str("q"), ComparisonOperator.IN, new CompositeExpression(col("b", "y"))));
        List<Exception> errors = new ArrayList<>();
        new AliasReferenceResolver(null, errors).resolve(s, tables("t", "u"), ResolveScope.of(s));
        assertEquals(List.of(), errors);
        assertEquals("t", s.getColumns().get(0).getTable().getName());
        assertEquals("u", ((ColumnRef) ((CompositeExpression) ((ComparisonExpression) s.getWhere()).getRight()).getItems()[0]).getTable().getName());
        ComparisonExpression on = (ComparisonExpression) s.getFrom().getJoin().getOnCondition();
        assertEquals("u", ((ColumnRef) on.getRight()).getTable().getName());
    }

    @Test
    void selectAliasesStayInOrderByOnly() throws Exception {
        SelectStatement sub = new SelectStatement(null);
        sub.setFrom(SchemaContext.builder(null, null, "u").build());
        sub.getColumns().add(col("u", "k"));
        sub.setGroupBy(list(col("u", "k")), null);
        SelectStatement s = new SelectStatement(null);
        s.setFrom(SchemaContext.builder(null, null, "t").build());
        s.getColumns().add(new SubqueryColumn("sq", new SubqueryExpression(sub)));
        s.getColumns().add(new ColumnRef(col(null, "a").getTable(), "a", "total"));
        s.setWhere(new ComparisonExpression(col(null, "total"), ComparisonOperator.EQUAL, str("1")));
        s.getOrderBy().add(new OrderItem(col(null, "total"), SortOrder.Asc, null, 0));
        new AliasReferenceResolver(null, new ArrayList<>()).resolve(s, tables("t", "u"), ResolveScope.of(s));
        // The select alias "total" is not applied in WHERE: there it binds to t as an ordinary
        // column. ORDER BY keeps the bare alias. The subquery's own u.k stays unchanged.
        assertEquals("SELECT (SELECT u.k FROM u GROUP BY u.k) AS sq, t.a AS total FROM t WHERE t.total = '1' ORDER BY total", select(s));
    }

    @Test
    void aliasResolverReportsUnknownTablesAndSkipsFromlessSubqueries() throws Exception {
        SelectStatement s = join(JoinType.INNER);
        SelectStatement one = new SelectStatement(null);
        s.setWhere(new ComparisonExpression(col("a", "x"), ComparisonOperator.EQUAL, new SubqueryExpression(one)));
        SelectStatement derived = new SelectStatement(null);
        derived.setFrom(SchemaContext.builder(null, null, "w").build());
        // This appends a LEFT JOIN on a derived table to u, so the chain becomes t, then u, then
        // d. Table w exists only inside d.
        s.getFrom().getJoin().getTable().join(new JoinClause(JoinType.LEFT, SchemaContext.subqueryBuilder(derived).alias("d").build(), null, null, null));
        List<Exception> errors = new ArrayList<>();
        new AliasReferenceResolver(null, errors).resolve(s, tables("t"), ResolveScope.of(s));
        // Both u and w are unknown here, and the errors appear in FROM-chain order, u before w.
        // The subquery with no FROM adds no error.
        assertEquals("Table 'u' does not exist./Table 'w' does not exist.", errors.get(0).getMessage() + "/" + errors.get(1).getMessage());
        assertEquals("t", ((ColumnRef) ((ComparisonExpression) s.getWhere()).getLeft()).getTable().getName());
    }

    @Test
    void rightJoinIsRotatedToLeftJoin() throws Exception {
        SelectStatement s = join(JoinType.RIGHT);
        TableSource ts = () -> "t";
        // The table source is set on a copy so the check below can show that it moves with t when
        // the join is rotated.
        s.setFrom(s.getFrom().copy().tableSource(ts));
        Condition on = s.getFrom().getJoin().getOnCondition();
        List<Exception> errors = new ArrayList<>();
        new ConditionRewriter(null, errors).rewrite(s, tables("t", "u"), ResolveScope.of(s));
        assertEquals("SELECT a.x FROM u AS b LEFT JOIN t AS a ON a.id = b.id WHERE b.y = 'q'", select(s));
        // Rotation reuses the same ON condition object; it is not rebuilt.
        assertSame(on, s.getFrom().getJoin().getOnCondition());
        assertSame(ts, s.getFrom().getJoin().getTable().getTableSource());
        assertTrue(errors.isEmpty());
        // a right join inside a parenthesised FROM item with no join of its own
        s = join(JoinType.RIGHT);
        s.setFrom(SchemaContext.wrap(s.getFrom()).build());
        new ConditionRewriter(null, errors).rewrite(s, tables("t", "u"), ResolveScope.of(s));
        assertEquals("SELECT a.x FROM (u AS b LEFT JOIN t AS a ON a.id = b.id) WHERE b.y = 'q'", select(s));
    }

    @Test
    void criteriaRewriterReportsOnlyRealChanges() throws Exception {
        // With no overrides, rewriting changes nothing. The result is false and the original call
        // object is returned.
        CriteriaRewriter same = new CriteriaRewriter() {};
        FunctionCall call = new AggregateFunctionCall("MAX", "m", list(col("a", "x")), null, null, null);
        assertFalse(same.rewriteIfChanged(call));
        assertSame(call, same.getResult());
        CriteriaRewriter renaming = new CriteriaRewriter() {
            // Every column leaf is requalified with b.
            protected AliasedExpression rewriteLeaf(ColumnRef c) {
                return col("b", c.getName());
            }
        };
        assertTrue(renaming.rewriteIfChanged(call));
        assertEquals("MAX(b.x) AS m", sql(renaming.getResult()));
    }

    @Test
    void columnIsReboundToDerivedBlockColumn() throws Exception {
        SelectStatement inner = new SelectStatement(null);
        SchemaContext t = SchemaContext.builder(null, null, "t").build();
        inner.setFrom(t);
        inner.getColumns().add(new ColumnRef(t, "x", null));
        inner.getColumns().add(new FunctionCall("COUNT", "n", list(new ColumnRef(t, "y", null))));
        inner.getColumns().add(new ColumnRef(t, "z", "w"));
        SchemaContext v = SchemaContext.subqueryBuilder(inner).alias("v").build();
        ColumnReferenceRewriter rule = new ColumnReferenceRewriter(v);

        // Here n names the inner COUNT. The outer alias cnt replaces the inner alias n.
        assertEquals("COUNT(v.y) AS cnt", sql(TreeRebuilder.rewrite(new ColumnRef(v, "n", "cnt"), null, rule)));
        Expression x = TreeRebuilder.rewrite(new ComparisonExpression(new ColumnRef(v, "x", "a"), ComparisonOperator.EQUAL, str("1")), str("e"), rule);
        assertEquals("t.x = '1'", sql(x));
        // by the inner column's alias, and only for references to v
        assertEquals("(t.z, v.z, u.w)", sql(TreeRebuilder.rewrite(new CompositeExpression(col("v", "w"), col("v", "z"), col("u", "w")), null, rule)));
    }

    /** The SQL text of an expression, without identifier quotes. */
    static String sql(Expression e) throws Exception {
        // Quotes are stripped so that expected strings do not depend on how the dialect quotes
        // identifiers.
        return DatabaseAdapter.createDefault().buildColumn(e).replace("\"", "");
    }

    static String select(QueryBlock q) throws Exception {
        DatabaseAdapter sql = DatabaseAdapter.createDefault();
        sql.addStatement(q);
        // The empty list adds no extra leading columns.
        return sql.buildSelect(list()).replace("\"", "");
    }

    @Test
    void functionCallsAreTranslatedKeepingTheAlias() throws Exception {
        ColumnRef a = col(null, "a");
        ColumnRef b = col(null, "b");
        FunctionCall curtime = new FunctionCall("CURTIME", "t", list());
        assertTrue(new CurrentTimeRewriter().matches(curtime));
        assertEquals("DATE_FORMAT(CURRENT_TIMESTAMP(), '%H:%i:%s') AS t", sql(new CurrentTimeRewriter().rewrite(curtime)));
        assertEquals("EXTRACT('MICROSECOND', a) AS m", sql(new ExtractMicrosecondRewriter().rewrite(new FunctionCall("MICROSECOND", "m", list(a)))));
        FunctionCall nullIf = new FunctionCall("NULLIF", "n", list(a, b));
        assertTrue(new NullIfRewriter().matches(nullIf) && new NullIfToCaseRule().matches(nullIf));
        assertEquals("CASE WHEN (a IS NULL AND b IS NULL) THEN NULL WHEN (a IS NULL OR b IS NULL) THEN a WHEN a <> b THEN a ELSE NULL END AS n",
            sql(new NullIfRewriter().rewrite(nullIf)));
        assertEquals("LOCATE(a, b) AS p", sql(new PositionToLocateRewriter().rewrite(new FunctionCall("POSITION", "p", list(a, b)))));
    }

    @Test
    void rewritersMatchOnlyTheirCallShape() {
        ColumnRef a = col(null, "a");
        // These calls have the wrong number of arguments for their rewriter, so none of them
        // match.
        assertFalse(new CurrentTimeRewriter().matches(new FunctionCall("CURTIME", list(a))));
        assertFalse(new ExtractMicrosecondRewriter().matches(new FunctionCall("MICROSECOND", list(a, a))));
        assertFalse(new NullIfRewriter().matches(new FunctionCall("NULLIF", list(a))));
        assertFalse(new PositionToLocateRewriter().matches(a));
        // The unit is upper-cased in the error message.
        QueryException e = assertThrows(QueryException.class, () -> new ExtractFunctionRewriter().rewrite(new FunctionCall("EXTRACT", list(str("era"), a))));
        assertEquals("EXTRACT does not support the unit ERA.", e.getMessage());
    }

    @Test
    void simpleTableFilterPassesBareNamedTables() {
        SimpleTableRewriter f = new SimpleTableRewriter();
        // The context has a catalog, schema, alias and join, so filtering has something to strip.
        SchemaContext t = SchemaContext.builder("c", "s", "t").alias("x").join(new JoinClause(JoinType.LEFT, null, null, null, null)).build();
        assertTrue(f.canRead(t, TableSourceKind.SimpleTable));
        assertFalse(f.canRead(t, TableSourceKind.NestedQuery));
        // A table with an empty name is not readable as a simple table.
        assertFalse(f.canRead(SchemaContext.builder(null, null, "").build(), TableSourceKind.SimpleTable));
        assertTrue(f.canWrite(t, TableSourceKind.NestedJoin));
        assertFalse(f.canWrite(t, TableSourceKind.SimpleTable));
        SchemaContext bare = f.filter(t, TableSourceKind.SimpleTable);
        // Filtering keeps catalog, schema and name, but drops the alias and the join.
        assertEquals("c.s.t", bare.getCatalog() + "." + bare.getSchema() + "." + bare.getName());
        assertNull(bare.getAlias());
        assertFalse(bare.hasJoin());
    }

    @Test
    void validatorsCollectErrors() {
        SelectStatement s = join(JoinType.INNER);
        List<Exception> errors = new ArrayList<>();
        new TableauOperatorVisitor(tables("t"), errors).visit(s, ResolveScope.of(s));
        new OrderByStrExprValidator(tables("t"), errors).visit(s, ResolveScope.of(s));
        assertEquals(List.of(), errors);

        // HAVING reuses the WHERE condition and adds a CUSTOM comparison. Only the CUSTOM operator
        // is reported.
        s.setHaving(new LogicalExpression(s.getWhere(), LogicalOperator.And, new ComparisonExpression(col("a", "x"), ComparisonOperator.CUSTOM, str("1"))));
        s.getOrderBy().add(new OrderItem(str("abc"), SortOrder.Asc, null, 0));
        new TableauOperatorVisitor(tables("t"), errors).visit(s, ResolveScope.of(s));
        new OrderByStrExprValidator(tables("t"), errors).visit(s, ResolveScope.of(s));
        // Errors arrive in call order: the operator visitor first, then the ORDER BY validator.
        assertEquals("The operator of this comparison is not supported.", errors.get(0).getMessage());
        assertEquals("Cannot ORDER BY the string expression 'abc'.", errors.get(1).getMessage());
    }

    @Test
    void oneStatementIsBoundRotatedAndNamed() throws Exception {
        SelectStatement left = join(JoinType.RIGHT);
        SelectStatement sub = new SelectStatement(null);
        sub.setFrom(SchemaContext.builder(null, null, "u").build());
        sub.getColumns().add(col("a", "y"));
        left.getColumns().add(new AggregateFunctionCall("COUNT", null, list(col("a", "x")), "DISTINCT", null, null));
        left.getColumns().add(new SubqueryColumn(null, new SubqueryExpression(sub)));
        left.getColumns().add(new ExpressionColumn("kept", str("1")));
        SelectStatement right = new SelectStatement(null);
        right.getColumns().add(new ExpressionColumn(null, str("@@version")));
        SetOperation union = new SetOperation(left, right);
        List<Exception> errors = new ArrayList<>();
        new AliasReferenceResolver(null, errors).resolve(union, tables("t", "u"), ResolveScope.of(union));
        new ConditionRewriter(null, errors).rewrite(union, tables("t", "u"), ResolveScope.of(union));
        new UnnamedColumnNamer(null, errors).visit(union, tables("t", "u"), ResolveScope.of(union));
        // Unnamed columns are named ColumnN by their position in the select list. Named columns
        // such as kept keep their names. The system variable on the other side of the UNION is
        // named "version".
        assertEquals("SELECT a.x AS Column0, COUNT(DISTINCT a.x) AS Column1, (SELECT a.y FROM u) AS Column2, '1' AS kept"
            + " FROM u AS b LEFT JOIN t AS a ON a.id = b.id WHERE b.y = 'q' UNION SELECT '@@version' AS version", select(union));
        // COUNT sits at index 1 because the resolver has inserted a.x at the front.
        assertEquals("t", ((ColumnRef) ((FunctionCall) left.getColumns().get(1)).getParameters().get(0)).getTable().getName());
        assertEquals("t", sub.getColumns().get(0).getTable().getName());
        assertEquals(List.of(), errors);
    }

    @Test
    void substringIndexFollowsMysql() throws Exception {
        SubstringIndexFunction f = new SubstringIndexFunction(new SqlEngine());
        assertEquals("www.mysql", f.evaluate(null, new Object[] {"www.mysql.com", ".", 2}));
        // A negative count keeps the text right of the nth delimiter, counted from the end.
        assertEquals("mysql.com", f.evaluate(null, new Object[] {"www.mysql.com", ".", -2}));
        // A count larger than the number of delimiters returns the whole string.
        assertEquals("www.mysql.com", f.evaluate(null, new Object[] {"www.mysql.com", ".", 5}));
        // A zero count gives an empty string, and so does an empty delimiter.
        assertEquals("", f.evaluate(null, new Object[] {"www.mysql.com", ".", 0}));
        assertEquals("", f.evaluate(null, new Object[] {"www.mysql.com", "", 1}));
        // A multi-character delimiter is rejected.
        assertThrows(QueryException.class, () -> f.evaluate(null, new Object[] {"a..b", "..", 1}));
    }

    @Test
    void systemVariableComesFromTheNamedSessionScope() throws Exception {
        SqlEngine engine = new SqlEngine();
        MysqlSessionState session = new MysqlSessionState();
        session.getVariables().globalScope.put("version", "8.0");
        session.getVariables().sessionScope.put("version", "x");
        engine.addSession("s1", session);
        MysqlSystemVariableFunction f = new MysqlSystemVariableFunction(engine);
        // The scope name is matched regardless of case: "global" and "SESSION" both work.
        assertEquals("8.0", f.evaluate(null, new Object[] {"version", "global", "s1"}));
        assertEquals("x", f.evaluate(null, new Object[] {"version", "SESSION", "s1"}));
    }

    @Test
    void privilegesByScope() throws Exception {
        // Only database "db" has a catalog entry, and it grants only Create_priv. At table level,
        // only Select_priv on table t is granted.
        Catalog catalog = name -> "db".equals(name) ? p -> p == Privilege.Create_priv : null;
        PrivilegeChecker pc = PrivilegeChecker.create(catalog, (table, p) -> "t".equals(table) && p == Privilege.Select_priv);
        assertTrue(pc.canAccess("db", SqlSpecific.CREATE_TABLE));
        assertFalse(pc.canAccess("db", SqlSpecific.DROP));
        assertFalse(pc.canAccess("nodb", SqlSpecific.CREATE_TABLE));
        // SHOW_COLUMNS on t is allowed through the table's Select privilege.
        assertTrue(pc.canAccess("t", SqlSpecific.SHOW_COLUMNS));
        assertFalse(pc.canAccess("t", SqlSpecific.UPDATE));
        // With no table-level checker, table access is denied.
        assertFalse(PrivilegeChecker.create(catalog, null).canAccess("t", SqlSpecific.SELECT));
        TargetResolver r = new TargetResolver(new Identifier("db", "t"));
        r.resolveTarget();
        assertEquals("db/t", r.getTarget().first + "/" + r.getTarget().second);
        r = new TargetResolver(new Identifier("db"));
        r.resolveTarget();
        // A one-part identifier is taken as a database, and "*" stands for the table.
        assertEquals("db/*", r.getTarget().first + "/" + r.getTarget().second);
    }

    @Test
    void rangesOverlapOnlyWhenTheyShareKeys() {
        RangeOverlapChecker c = new RangeOverlapChecker();
        // Table names compare regardless of case. a..m and k..z share the keys k to m.
        assertTrue(c.overlaps(new Range("T", "a", "m"), new Range("t", "k", "z")));
        assertFalse(c.overlaps(new Range("t", "a", "b"), new Range("t", "c", "d")));
        // Disjoint ranges do not overlap in either argument order.
        assertFalse(c.overlaps(new Range("t", "c", "d"), new Range("t", "a", "b")));
        // Ranges on different tables never overlap.
        assertFalse(c.overlaps(new Range("t", "a", "m"), new Range("u", "k", "z")));
    }

    @Test
    void propertyValuesAreValidated() {
        ValidationInfo info = new ValidationInfo();
        info.dataType = "int";
        ValueConverter conv = new ValueConverter();
        assertTrue(new RangeValidator(1, 10).validate(info, "5", conv).isAll());
        assertEquals("Value '11' is out of range [1, 10].", new RangeValidator(1, 10).validate(info, "11", conv).getValue());
        assertEquals("Value 'x' is not a valid number.", new RangeValidator(1, 10).validate(info, "x", conv).getValue());
        info.dataType = "double";
        // Passing null leaves that bound unchecked.
        assertEquals("Value '0.5' must not be less than 1.0.", new RangeValidator(1.0, null).validate(info, "0.5", conv).getValue());
        // With the third argument true, the bound limits the value's length instead of its numeric
        // value.
        assertEquals("Length of value 'abc' must not exceed 2 characters.", new RangeValidator(null, 2, true).validate(info, "abc", conv).getValue());
        info.allowedValues = "Red,Green";
        info.defaultValue = "None";
        AllowedValuesValidator a = AllowedValuesValidator.getInstance();
        // Allowed values match regardless of case.
        assertTrue(a.validate(info, "green", conv).isAll());
        // The default value is accepted even though it is not in the allowed list.
        assertTrue(a.validate(info, "none", conv).isAll());
        assertEquals("The value 'Blue' is not allowed. Possible values are: 'Red,Green'", a.validate(info, "Blue", conv).getValue());
    }

    @Test
    void urlIsSplitToFitIn8000Chars() {
        String base = "http://127.0.0.1/api/v5/objects/prospects?fields=";
        List<String> fields = new ArrayList<>();
        // Each field is 10 characters plus a 3-character "%2C" separator. If the URL is kept as
        // given, 700 fields make it about 49 + 13 × 700 − 3 + 10 = 9,156 characters, so a split is
        // needed.
        for (int i = 0; i < 700; i++) fields.add(String.format("field%05d", i));
        UrlBuilder url = new UrlBuilder(base + String.join("%2C", fields) + "&limit=200");
        int p = QueryStringSplitter.splitPosition(url, "fields");
        // p is the largest number of fields that still fits in 8000 characters. One more field
        // goes over the limit.
        assertTrue(new UrlBuilder(base + String.join("%2C", fields.subList(0, p)) + "&limit=200").toString().length() <= 8000);
        assertTrue(new UrlBuilder(base + String.join("%2C", fields.subList(0, p + 1)) + "&limit=200").toString().length() > 8000);
        // A URL that already fits gives -1, meaning no split.
        assertEquals(-1, QueryStringSplitter.splitPosition(new UrlBuilder(base + "a%2Cb&limit=200"), "fields"));
        // With these two names and true, the length is just the part before '?'.
        assertEquals(base.indexOf('?'), QueryStringSplitter.totalLength(url, List.of("fields", "limit"), true));
    }

    @Test
    void wildcardSpecAndHolderLookups() throws Exception {
        WildcardConfig w = new WildcardConfig(new TokenReader("abc @ *"));
        w.parse();
        // The text after "@" sets the marker.
        assertEquals("abc*", w.getValue() + w.getMarker());
        w = new WildcardConfig(new TokenReader("abc"));
        w.parse();
        // Without "@", the marker defaults to "%".
        assertEquals("abc%", w.getValue() + w.getMarker());

        QueryBuffer qb = new QueryBuffer();
        qb.entries.add(new EntryList.Entry(3, 1));
        qb.entries.add(new EntryList.Entry(4, 116459265L));
        qb.index.add(new IndexTable.Entry(7, 1));
        qb.offsets.addAll(List.of(10L, 20L, 30L));
        // 7 is the sum of the first fields of the two entries, 3 + 4.
        assertEquals(7, qb.sumEntrySizes());
        assertTrue(qb.hasSentinelEntry());
        assertEquals(0, qb.findIndexByKey(7));
        assertEquals(-1, qb.findIndexByKey(8));
        assertEquals(30L, qb.findLastUnmatchedOffset());
        qb.index.add(new IndexTable.Entry(9, 2));
        // Adding a second index entry changes the answer from the last offset to the first.
        assertEquals(10L, qb.findLastUnmatchedOffset());
        assertEquals(160, new DefaultLimit().limit);
        assertNotNull(new Tokenizer().clone());
    }
    @Test
    void dialectAdaptersWriteSql() throws Exception {
        DatabaseAdapter ora = DatabaseAdapter.forName("oracle");
        DatabaseAdapter def = DatabaseAdapter.forName("nosuch");
        // An unknown dialect name falls back to the same dialect as the default adapter.
        assertEquals("Oracle/Sqlite/Sqlite", ora.dialectName() + "/" + def.dialectName() + "/" + DatabaseAdapter.createDefault().dialectName());
        assertSame(OperationMetadata.getDefault(), DatabaseAdapter.create(null).getConnection());
        assertSame(OperationMetadata.getDefault(), ora.getConnection());
        ora.addStatement(join(JoinType.LEFT));
        def.addStatement(join(JoinType.LEFT));
        // Oracle output quotes every identifier and writes table aliases without AS.
        assertEquals("SELECT \"a\".\"x\" FROM \"t\" \"a\" LEFT JOIN \"u\" \"b\" ON \"a\".\"id\" = \"b\".\"id\" WHERE \"b\".\"y\" = 'q'",
            ora.buildSelect(new ExpressionList<>()));
        def.addSort(list(new OrderItem(col("a", "x"), SortOrder.Desc, null, 0)));
        // Columns passed to buildSelect come before the statement's own columns.
        assertEquals("SELECT NOW() AS n, a.x FROM t AS a LEFT JOIN u AS b ON a.id = b.id WHERE b.y = 'q' ORDER BY a.x DESC",
            def.buildSelect(list(new FunctionCall("NOW", "n", list()))).replace("\"", ""));
        assertArrayEquals(new String[] {"t"}, def.getTableNames());
        def.removeTable(new DeleteStatement(SchemaContext.builder(null, null, "t").build(), null));
        // Removing a table by a DELETE on it leaves no table names.
        assertEquals(0, def.getTableNames().length);
        SelectStatement into = new SelectStatement(null);
        into.setFrom(SchemaContext.builder(null, "s", "t").build());
        into.getColumns().add(col(null, "x"));
        def.addRow(list(str("it's"), ValueExpression.nullValue()));
        // The embedded quote is doubled, and a null value is written as NULL.
        assertEquals("INSERT INTO \"s\".\"t\" (\"x\") VALUES ('it''s', NULL)", def.buildInsert(into));
        // The WHERE clause is written as given, b qualifier included, even though the DELETE names
        // only t.
        assertEquals("DELETE FROM \"t\" WHERE \"b\".\"y\" = 'q'", ora.buildDelete(new DeleteStatement(SchemaContext.builder(null, null, "t").build(), join(JoinType.LEFT).getWhere())));
        assertEquals("SQL-92", ora.copy().getVersion());
    }
    @Test
    void dialectWritesEachClauseOfTheStatement() throws Exception {
        SelectStatement m = new SelectStatement(null);
        m.setFrom(SchemaContext.builder(null, null, "u").build());
        m.getColumns().add(col(null, "m"));
        SchemaContext d = SchemaContext.subqueryBuilder(new SetOperation(m, m)).alias("b").build();
        SelectStatement s = new SelectStatement(null);
        s.setFrom(SchemaContext.builder(null, null, "t").alias("a")
            .join(new JoinClause(JoinType.INNER, d, new ComparisonExpression(col("a", "n"), ComparisonOperator.SMALLER, new ValueExpression(new ValueFactory(null, 5))), null, null)).build());
        s.getColumns().add(col("a", "k"));
        s.getColumns().add((AliasedExpression) new NullIfToCaseRule().rewrite(new FunctionCall("NULLIF", "z", list(col("a", "x"), col("b", "m")))));
        s.setWhere(new LogicalExpression(new ComparisonExpression(col("b", "m"), ComparisonOperator.BIGGER_EQUAL, str("2")), LogicalOperator.And,
            new ComparisonExpression(col("a", "y"), ComparisonOperator.IN, new CompositeExpression(str("p"), str("q")))));
        s.setGroupBy(list(col("a", "k")), null);
        s.setHaving(new ComparisonExpression(new FunctionCall("COUNT", list(col("a", "x"))), ComparisonOperator.BIGGER, str("1")));
        // NullIfToCaseRule gives the short CASE form. NullIfRewriter gives the null-aware form.
        // The value 5 has a null type and is written unquoted, while strings are quoted.
        assertEquals("SELECT a.k, CASE WHEN a.x = b.m THEN NULL ELSE a.x END AS z FROM t AS a INNER JOIN (SELECT m FROM u UNION SELECT m FROM u) AS b ON a.n < 5"
            + " WHERE (b.m >= '2' AND a.y IN ('p', 'q')) GROUP BY a.k HAVING COUNT(a.x) > '1'", select(s));
    }

    @Test
    void tracedMetadataAnswersFromTheCatalogue() throws Exception {
        TracedDatabaseMetaData md = new TracedDatabaseMetaData(v4(), null);
        assertEquals("SalesforcePardotV4", md.getCatalogs()[0].name);
        assertEquals("SalesforcePardotV4", md.getSchemas(null)[0].catalog);
        List<String> names = new ArrayList<>();
        for (TableMetadata t : md.getTables(null, null, "prospect%", new String[] {"TABLE"})) names.add(t.getName());
        // The pattern matches regardless of case, and results come back in name order.
        assertEquals(List.of("ProspectAccounts", "Prospects"), names);
        // Asking only for views returns no tables.
        assertEquals(0, md.getTables(null, null, "Prospects", new String[] {"VIEW"}).length);
        assertEquals("prospect", md.getTables(null, null, "Prospects", null)[0].getAttribute("other:object"));
        // "_" in the column pattern matches any single character.
        DataSource[] cols = md.getColumns(null, null, "Prospects", "e_ail");
        assertEquals("Prospects.Email", cols[0].getTable() + "." + cols[0].getName());
        assertEquals(1, md.getPrimaryKeys(null, null, "Prospects").length);
        assertEquals(0, md.getPrimaryKeys(null, null, "Prospect_").length);
        // Procedures and imported keys together number 2 for this catalogue.
        assertEquals(2, md.getProcedures(null, null, "%").length + md.getImportedKeys(null, null, "Prospects", 0).length);
    }
    @Test
    void namedNodeTreeRoundTripsThroughDer() {
        NamedNode root = new NamedNode();
        root.name = "root";
        // Only root gets a children vector. A node without one must come back with null children,
        // not an empty vector.
        root.children = new java.util.Vector<>();
        NamedNode leaf = new NamedNode();
        leaf.name = "leaf";
        root.children.add(leaf);
        NamedNode second = new NamedNode();
        second.name = "other";
        DerWriter w = new DerWriter();
        NamedNode.writeAll(new java.util.Vector<>(List.of(root, second)), w);
        java.util.Vector<NamedNode> read = new java.util.Vector<>();
        NamedNode.readAll(new DerReader(w.toByteArray()), read);
        assertEquals("root", read.get(0).name);
        assertEquals("leaf", read.get(0).children.get(0).name);
        assertNull(read.get(0).children.get(0).children);
        assertEquals("other", read.get(1).name);
    }
    @Test
    void nativeRequestPassesThroughTheConnection() throws Exception {
        PardotStub stub = new PardotStub(0);
        try {
            stub.tokens.add("tok");
            stub.add("prospects", "email", "p@x.com");
            Connection c = new Connection();
            c.setValue("BaseURL", stub.url());
            c.setValue("OAuthAccessToken", "tok");
            NativeExecuteOperator op = new NativeExecuteOperator(c, null);
            QueryResult r = op.run(new ParsedQuery(new SqlNativeExecuteStatement("GET prospects?fields=id,email")), null, 0);
            assertEquals("p@x.com", r.getRows().get(0).get("email"));
            assertEquals(1, r.getRows().size());
            ProviderException e = assertThrows(ProviderException.class, () -> op.run(new ParsedQuery(new SelectStatement(null)), null, 0));
            assertEquals("Expect a SqlNativeExecuteStatement.", e.getMessage());
        } finally {
            // The stub is stopped even when an assertion fails.
            stub.stop();
        }
    }

    @Test
    void tableTransformNamesRowsByColumn() {
        RequestContext ctx = new RequestContext();
        ctx.setAttribute("connection", v4());
        ctx.setAttribute("transform:tableName", "Prospects");
        TableTransform t = new TableTransform();
        t.configure(ctx);
        assertTrue(t.hasMoreRows());
        RequestParams row = new RequestParams();
        row.set("first_name", "Ann");
        row.set("last_activity_at", "2024-05-01 10:00:00");
        t.transformRow(row);
        // Source names in snake case are mapped to the table's column names.
        assertEquals("Ann", row.get("FirstName"));
        assertEquals("2024-05-01 10:00:00", row.get("LastActivityAt"));
        // A column with no source value stays null.
        assertNull(row.get("Company"));
        // The transform yields one row, then reports no more.
        assertFalse(t.hasMoreRows());
    }

    /** SELECT a.x FROM t a WHERE {where} */
    static SelectStatement ta(Condition where) {
        SelectStatement s = new SelectStatement(null);
        s.setFrom(SchemaContext.builder(null, null, "t").alias("a").build());
        s.getColumns().add(col("a", "x"));
        s.setWhere(where);
        return s;
    }

    @Test
    void dialectWritesLikeBetweenNotNullsLimitRollupAndMembers() throws Exception {
        IntFunction<ValueExpression> n = i -> new ValueExpression(new ValueFactory(null, i));
        SelectStatement s = ta(new LogicalExpression(new RangeCriteria(col("a", "x"), "LIKE", null, str("p%"), str("!")), LogicalOperator.And,
            new LogicalExpression(new UnaryCriteria(new ComparisonExpression(col("a", "n"), ComparisonOperator.SMALLER, n.apply(5))), LogicalOperator.Or,
                new ParenExpression(new RangeCriteria(col("a", "x"), "LIKE", "NOT", str("q%"), null)))));
        s.getColumns().add(new BetweenExpression(null, "r", col("a", "n"), new BetweenExpression(null, null, n.apply(1), n.apply(5), "AND"), "BETWEEN"));
        // UnaryCriteria is written as NOT around a parenthesised operand. ParenExpression keeps
        // its parentheses, and a null escape argument omits ESCAPE.
        assertEquals("SELECT a.x, a.n BETWEEN 1 AND 5 AS r FROM t AS a WHERE (a.x LIKE 'p%' ESCAPE '!' AND (NOT (a.n < 5) OR (a.x NOT LIKE 'q%')))", select(s));
        s = ta(null);
        s.setGroupBy(list(col("a", "x")), "WITH ROLLUP");
        s.getOrderBy().add(new OrderItem(col("a", "x"), SortOrder.Desc, "NULLS LAST", 0));
        s.setLimit(n.apply(10), n.apply(20));
        assertEquals("SELECT a.x FROM t AS a GROUP BY a.x WITH ROLLUP ORDER BY a.x DESC NULLS LAST LIMIT 10 OFFSET 20", select(s));
        DatabaseAdapter ora = new OracleDialect();
        ora.addStatement(s);
        // Oracle writes ROLLUP as a function. It puts OFFSET before FETCH, although setLimit took
        // the limit first.
        assertEquals("SELECT a.x FROM t a GROUP BY ROLLUP(a.x) ORDER BY a.x DESC NULLS LAST OFFSET 20 ROWS FETCH NEXT 10 ROWS ONLY", ora.buildSelect(list()).replace("\"", ""));
        s.setLimit(null, null);
        // A UNION operand with its own ORDER BY is parenthesised.
        assertEquals("(SELECT a.x FROM t AS a GROUP BY a.x WITH ROLLUP ORDER BY a.x DESC NULLS LAST) UNION SELECT a.x FROM t AS a", select(new SetOperation(s, ta(null))));
        DatabaseAdapter def = DatabaseAdapter.createDefault();
        def.addColumn(col(null, "y"), str("why"));
        // A column added with no FROM gives a SELECT with no FROM clause.
        assertEquals("SELECT \"y\" AS \"why\"", def.buildSelect(list()));
    }

    @Test
    void resolverKeepsEveryFromItem() throws Exception {
        SelectStatement s = ta(new ComparisonExpression(col("a", "id"), ComparisonOperator.EQUAL, col("b", "id")));
        s.getColumns().add(col("b", "y"));
        s.getFromItems().add(SchemaContext.builder(null, null, "u").alias("b").build());
        new AliasReferenceResolver(null, new ArrayList<>()).resolve(s, tables("t", "u"), ResolveScope.of(s));
        // Comma-separated FROM items are all kept, and each one binds its own alias.
        assertEquals("SELECT a.x, b.y FROM t AS a, u AS b WHERE a.id = b.id", select(s));
        assertEquals("u", s.getColumns().get(1).getTable().getName());
    }

    @Test
    void passesWalkIntoLikeBetweenNotAndParentheses() throws Exception {
        IntFunction<ValueExpression> n = i -> new ValueExpression(new ValueFactory(null, i));
        SelectStatement s = ta(new LogicalExpression(new RangeCriteria(col("a", "x"), "LIKE", null, str("p%"), null), LogicalOperator.And,
            new UnaryCriteria(new BetweenExpression(null, null, col("a", "n"), new BetweenExpression(null, null, n.apply(1), n.apply(5), "AND"), "BETWEEN"))));
        new AliasReferenceResolver(null, new ArrayList<>()).resolve(s, tables("t"), ResolveScope.of(s));
        LogicalExpression where = (LogicalExpression) s.getWhere();
        assertEquals("t", ((ColumnRef) ((RangeCriteria) where.getLeft()).getLeft()).getTable().getName());
        // The resolver reaches columns inside BETWEEN under NOT.
        assertEquals("t", ((ColumnRef) ((BetweenExpression) ((UnaryCriteria) where.getRight()).getOperand()).getLeft()).getTable().getName());
        List<Exception> errors = new ArrayList<>();
        s = ta(new UnaryCriteria(new ParenExpression(new ComparisonExpression(col("a", "y"), ComparisonOperator.CUSTOM, str("z")))));
        new TableauOperatorVisitor(tables("t"), errors).visit(s, ResolveScope.of(s));
        // The operator check reaches a comparison inside parentheses under NOT.
        assertEquals("The operator of this comparison is not supported.", errors.get(0).getMessage());
    }
}
