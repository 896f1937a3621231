package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class SqlEngineTest {

    /** Metadata knowing only the given tables. */
    static MetadataSource tables(String... names) {
        return (MetadataSource) Proxy.newProxyInstance(MetadataSource.class.getClassLoader(), new Class<?>[] {MetadataSource.class},
            (p, m, a) -> new DataSource[Arrays.asList(names).contains(a[2]) ? 1 : 0]);
    }

    static ColumnRef col(String qualifier, String name) {
        return new ColumnRef(SchemaContext.builder(null, null, null).alias(qualifier).build(), name, null);
    }

    static ExpressionList<Expression> list(Expression... items) {
        ExpressionList<Expression> l = new ExpressionList<>();
        l.addAll(Arrays.asList(items));
        return l;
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
        List<Exception> errors = new ArrayList<>();
        new AliasReferenceResolver(null, errors).resolve(s, tables("t", "u"), ResolveScope.of(s));
        assertEquals(List.of(), errors);
        assertEquals("t", s.getColumns().get(0).getTable().getName());
        assertEquals("u", ((Expression2) ((ComparisonExpression) s.getWhere()).getLeft()).getTable().getName());
        ComparisonExpression on = (ComparisonExpression) s.getFrom().getJoin().getOnCondition();
        assertEquals("t", ((ColumnRef) on.getLeft()).getTable().getName());
        assertEquals("u", ((ColumnRef) on.getRight()).getTable().getName());
    }

    @Test
    void aliasResolverReportsUnknownTablesAndSkipsFromlessSubqueries() throws Exception {
        SelectStatement s = join(JoinType.INNER);
        SelectStatement one = new SelectStatement(null);
        s.setWhere(new ComparisonExpression(col("a", "x"), ComparisonOperator.EQUAL, new SubqueryExpression(one)));
        List<Exception> errors = new ArrayList<>();
        new AliasReferenceResolver(null, errors).resolve(s, tables("t"), ResolveScope.of(s));
        assertEquals("Table 'u' does not exist.", errors.get(0).getMessage());
        assertEquals("t", ((ColumnRef) ((ComparisonExpression) s.getWhere()).getLeft()).getTable().getName());
    }

    @Test
    void rightJoinIsRotatedToLeftJoin() throws Exception {
        SelectStatement s = join(JoinType.RIGHT);
        Condition on = s.getFrom().getJoin().getOnCondition();
        List<Exception> errors = new ArrayList<>();
        new ConditionRewriter(null, errors).rewrite(s, tables("t", "u"), ResolveScope.of(s));
        SchemaContext from = s.getConditions().get(0);
        assertEquals("u", from.getName());
        assertEquals("b", from.getAlias());
        assertEquals(JoinType.LEFT, from.getJoin().getType());
        assertEquals("t", from.getJoin().getTable().getName());
        assertEquals("a", from.getJoin().getTable().getAlias());
        assertFalse(from.getJoin().getTable().hasJoin());
        assertSame(on, from.getJoin().getOnCondition());
        assertTrue(errors.isEmpty());
    }

    @Test
    void columnIsReboundToDerivedBlockColumn() {
        SelectStatement inner = new SelectStatement(null);
        SchemaContext t = SchemaContext.builder(null, null, "t").build();
        inner.setFrom(t);
        inner.getColumns().add(new ColumnRef(t, "x", null));
        inner.getColumns().add(new FunctionCall("COUNT", "n", list(new ColumnRef(t, "y", null))));
        SchemaContext v = SchemaContext.subqueryBuilder(inner).alias("v").build();
        ColumnReferenceRewriter rule = new ColumnReferenceRewriter(v);

        FunctionCall n = (FunctionCall) ExpressionCache.rewrite(new ColumnRef(v, "n", "cnt"), null, rule);
        assertEquals("COUNT", n.getName());
        assertEquals("cnt", n.getAlias());
        assertSame(v, ((ColumnRef) n.getParameters().get(0)).getTable());
        ComparisonExpression c = (ComparisonExpression) ExpressionCache.rewrite(
            new ComparisonExpression(new ColumnRef(v, "x", "a"), ComparisonOperator.EQUAL, str("1")), str("e"), rule);
        ColumnRef x = (ColumnRef) c.getLeft();
        assertSame(t, x.getTable());
        assertNull(x.getAlias());
        ColumnRef other = new ColumnRef(v, "z", null);
        assertSame(other, ExpressionCache.rewrite(other, null, rule));
    }

    @Test
    void functionCallsAreTranslatedKeepingTheAlias() throws Exception {
        ColumnRef a = col(null, "a");
        ColumnRef b = col(null, "b");
        FunctionCall curtime = new FunctionCall("CURTIME", "t", list());
        assertTrue(new CurrentTimeRewriter().matches(curtime));
        FunctionCall time = (FunctionCall) new CurrentTimeRewriter().rewrite(curtime);
        assertEquals("DATE_FORMAT", time.getName());
        assertEquals("t", time.getAlias());
        assertEquals("CURRENT_TIMESTAMP", ((FunctionCall) time.getParameters().get(0)).getName());
        assertEquals("%H:%i:%s", ((ValueExpression) time.getParameters().get(1)).getText());

        FunctionCall micro = (FunctionCall) new ExtractMicrosecondRewriter().rewrite(new FunctionCall("MICROSECOND", "m", list(a)));
        assertEquals("EXTRACT", micro.getName());
        assertEquals("m", micro.getAlias());
        assertEquals("MICROSECOND", ((ValueExpression) micro.getParameters().get(0)).getText());
        assertSame(a, micro.getParameters().get(1));

        FunctionCall nullIf = new FunctionCall("NULLIF", "n", list(a, b));
        assertTrue(new NullIfRewriter().matches(nullIf) && new NullIfToCaseRule().matches(nullIf));
        FunctionCall searched = (FunctionCall) new NullIfRewriter().rewrite(nullIf);
        assertEquals("CASE", searched.getName());
        assertEquals("n", searched.getAlias());
        assertEquals(8, searched.getParameters().size());
        assertEquals(LogicalOperator.Or, ((LogicalExpression) searched.getParameters().get(3)).getOperator());
        assertEquals(ComparisonOperator.NOT_EQUAL, ((ComparisonExpression) searched.getParameters().get(5)).getOperator());
        FunctionCall simple = (FunctionCall) new NullIfToCaseRule().rewrite(nullIf);
        assertEquals(4, simple.getParameters().size());
        assertEquals(ComparisonOperator.EQUAL, ((ComparisonExpression) simple.getParameters().get(1)).getOperator());
        assertSame(a, simple.getParameters().get(3));

        FunctionCall locate = (FunctionCall) new PositionToLocateRewriter().rewrite(new FunctionCall("POSITION", "p", list(a, b)));
        assertEquals("LOCATE", locate.getName());
        assertEquals("p", locate.getAlias());
        assertEquals(list(a, b), locate.getParameters());
    }

    @Test
    void rewritersMatchOnlyTheirCallShape() {
        ColumnRef a = col(null, "a");
        assertFalse(new CurrentTimeRewriter().matches(new FunctionCall("CURTIME", list(a))));
        assertFalse(new ExtractMicrosecondRewriter().matches(new FunctionCall("MICROSECOND", list(a, a))));
        assertFalse(new NullIfRewriter().matches(new FunctionCall("NULLIF", list(a))));
        assertFalse(new PositionToLocateRewriter().matches(a));
        QueryException e = assertThrows(QueryException.class, () -> new ExtractFunctionRewriter().rewrite(new FunctionCall("EXTRACT", list(str("era"), a))));
        assertEquals("EXTRACT does not support the unit ERA.", e.getMessage());
    }

    @Test
    void simpleTableFilterPassesBareNamedTables() {
        SimpleTableRewriter f = new SimpleTableRewriter();
        SchemaContext t = SchemaContext.builder("c", "s", "t").alias("x").join(new JoinClause(JoinType.LEFT, null, null, null, null)).build();
        assertTrue(f.canRead(t, TableSourceKind.SimpleTable));
        assertFalse(f.canRead(t, TableSourceKind.NestedQuery));
        assertFalse(f.canRead(SchemaContext.builder(null, null, "").build(), TableSourceKind.SimpleTable));
        assertTrue(f.canWrite(t, TableSourceKind.NestedJoin));
        assertFalse(f.canWrite(t, TableSourceKind.SimpleTable));
        SchemaContext bare = f.filter(t, TableSourceKind.SimpleTable);
        assertEquals("c.s.t", bare.getCatalog() + "." + bare.getSchema() + "." + bare.getName());
        assertNull(bare.getAlias());
        assertFalse(bare.hasJoin());
    }

    @Test
    void validatorsCollectErrors() {
        SelectStatement s = join(JoinType.INNER);
        List<Exception> errors = new ArrayList<>();
        new TableauOperatorVisitor(tables("t"), errors).visit(s, ResolveScope.of(s));
        new OrderByStrExprValidator(tables("t"), errors).visitStatement(s, ResolveScope.of(s));
        assertEquals(List.of(), errors);

        s.setHaving(new LogicalExpression(s.getWhere(), LogicalOperator.And, new ComparisonExpression(col("a", "x"), ComparisonOperator.CUSTOM, str("1"))));
        s.getOrderBy().add(new OrderItem(str("abc"), SortOrder.Asc, null, 0));
        new TableauOperatorVisitor(tables("t"), errors).visit(s, ResolveScope.of(s));
        new OrderByStrExprValidator(tables("t"), errors).visitStatement(s, ResolveScope.of(s));
        assertEquals("The operator of this comparison is not supported.", errors.get(0).getMessage());
        assertEquals("Cannot ORDER BY the string expression 'abc'.", errors.get(1).getMessage());
    }

    @Test
    void unnamedColumnsGetNames() throws Exception {
        SelectStatement left = new SelectStatement(null);
        left.getColumns().add(new ExpressionColumn(null, str("@@version")));
        left.getColumns().add(new FunctionColumn(null, new FunctionCall("NOW", list())));
        left.getColumns().add(new ExpressionColumn("kept", str("1")));
        SelectStatement right = new SelectStatement(null);
        right.getColumns().add(new FieldColumn(null, null, "f", 4, null));
        right.getColumns().add(new SubqueryColumn(null, new SubqueryExpression(new SelectStatement(null))));
        SetOperation union = new SetOperation(left, right);
        new UnnamedColumnNamer(null, new ArrayList<>()).visit(union, tables(), ResolveScope.of(union));
        List<String> names = new ArrayList<>();
        for (Expression2 c : left.getColumns()) names.add(c.getAlias());
        for (Expression2 c : right.getColumns()) names.add(c.getAlias());
        assertEquals(List.of("version", "Column0", "kept", "Column1", "Column2"), names);
        assertEquals("f", ((FieldColumn) right.getColumns().get(0)).getFieldName());
    }
}
