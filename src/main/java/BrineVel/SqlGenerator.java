package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Writes SQL text for a DatabaseAdapter, and collects the parts of one SELECT or INSERT.
 */
final class SqlGenerator {
	interface Factory {
		DatabaseAdapter createAdapter() throws Exception;
	}

	static final Hashtable<String, Factory> FACTORIES = new Hashtable<String, Factory>();

	static {
		FACTORIES.put("SQLITE", () -> new DefaultDatabaseAdapter(OperationMetadata.getDefault()));
		FACTORIES.put("ORACLE", OracleDialect::new);
	}

	private final DatabaseAdapter owner;
	private GeneratorOptions options = GeneratorOptions.DEFAULT;
	private ExpressionList<Expression2> columns = new ExpressionList<Expression2>();
	private final List<String> aliased = new ArrayList<String>();
	private final ExpressionList<SchemaContext> tables = new ExpressionList<SchemaContext>();
	private final ExpressionList<Condition> filters = new ExpressionList<Condition>();
	private final ExpressionList<OrderItem> sorts = new ExpressionList<OrderItem>();
	private final List<Object> rows = new ArrayList<Object>();

	SqlGenerator(DatabaseAdapter owner) {
		this.owner = owner;
	}

	void setHandler(ExpressionList<Expression2> handler) {
		columns = handler;
	}

	/** Adds the columns, FROM items, WHERE and ORDER BY of a query. */
	void addStatement(SqlStatement statement) {
		if (statement instanceof QueryBlock) {
			addIndex((QueryBlock) statement);
		}
		if (statement instanceof SelectStatement) {
			SelectStatement select = (SelectStatement) statement;
			if (select.getWhere() != null) {
				filters.add(select.getWhere());
			}
			sorts.addAll(select.getOrderBy());
		}
	}

	void addRow(List<?> row) {
		rows.add(row);
	}

	void addBatch(List<?> batch) {
		rows.addAll(batch);
	}

	void addIndex(QueryBlock block) {
		columns.addAll(block.getColumns());
		tables.addAll(block.getConditions());
	}

	void addColumn(Expression column, Expression alias) {
		aliased.add(render(column) + " AS " + render(alias));
	}

	/** Drops the FROM item the DELETE names. */
	void removeRow(DeleteStatement delete) {
		tables.removeIf(t -> StringHelper.equalsIgnoreCase(t.getName(), delete.getTable().getName()));
	}

	void addQuery(ExpressionList<Expression2> query) {
		columns.addAll(query);
	}

	void addFilter(ExpressionList<Condition> filter) {
		filters.addAll(filter);
	}

	void addSort(ExpressionList<OrderItem> sort) {
		sorts.addAll(sort);
	}

	void addTable(SchemaContext table) {
		tables.add(table);
	}

	void setOptions(GeneratorOptions options) {
		this.options = options;
	}

	GeneratorOptions getOptions() {
		return options;
	}

	String buildSelect(ExpressionList<Expression2> select) {
		List<String> items = new ArrayList<String>();
		for (Expression e : select) {
			items.add(render(e));
		}
		for (Expression e : columns) {
			items.add(render(e));
		}
		items.addAll(aliased);
		StringBuilder sql = new StringBuilder("SELECT ").append(items.isEmpty() ? "*" : String.join(", ", items));
		if (!tables.isEmpty()) {
			sql.append(" FROM ").append(render(tables));
		}
		for (int i = 0; i < filters.size(); i++) {
			sql.append(i == 0 ? " WHERE " : " AND ").append(render(filters.get(i)));
		}
		if (!sorts.isEmpty()) {
			sql.append(" ORDER BY ").append(render(sorts));
		}
		return sql.toString();
	}

	String buildDelete(DeleteStatement delete) {
		return "DELETE FROM " + buildIndex(delete.getTable()) + (delete.getWhere() == null ? "" : " WHERE " + render(delete.getWhere()));
	}

	String buildColumn(Expression column) {
		return render(column);
	}

	String buildTable(SchemaContext table) {
		return render(table);
	}

	/** The quoted qualified name of a table. */
	String buildIndex(SchemaContext table) {
		String name = quote(table.getName());
		if (table.getSchema() != null) {
			name = quote(table.getSchema()) + "." + name;
		}
		return table.getCatalog() != null ? quote(table.getCatalog()) + "." + name : name;
	}

	String buildExpression(Condition condition) {
		return render(condition);
	}

	String buildJoin(JoinClause join) {
		return render(join);
	}

	String buildGroupBy(ExpressionList<Expression> clause) {
		return "GROUP BY " + render(clause);
	}

	String buildOrderBy(ExpressionList<Expression> clause) {
		return "ORDER BY " + render(clause);
	}

	/** INSERT into the statement's first FROM item, of its columns, with the rows added. */
	String buildInsert(SqlStatement insert) {
		QueryBlock block = (QueryBlock) insert;
		List<String> names = new ArrayList<String>();
		for (Expression2 c : block.getColumns()) {
			names.add(quote(c.getColumnName()));
		}
		List<String> values = new ArrayList<String>();
		for (Object row : rows) {
			values.add("(" + render(row) + ")");
		}
		return "INSERT INTO " + buildIndex(block.getConditions().get(0)) + " (" + String.join(", ", names) + ") VALUES " + String.join(", ", values);
	}

	String getVersion() {
		return options.version;
	}

	String[] getTableNames() {
		String[] names = new String[tables.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = tables.get(i).getName();
		}
		return names;
	}

	private String quote(String name) {
		return options.quote + name.replace(options.quote, options.quote + options.quote) + options.quote;
	}

	private String as(String alias) {
		return alias == null ? "" : " AS " + quote(alias);
	}

	private String render(Object part) {
		if (part == null) {
			return "NULL";
		}
		if (part instanceof List) {
			List<String> items = new ArrayList<String>();
			for (Object item : (List<?>) part) {
				items.add(render(item));
			}
			return String.join(", ", items);
		}
		if (part instanceof ValueExpression) {
			ValueFactory v = ((ValueExpression) part).getValue();
			return v.value == null ? "NULL" : v.type == ValueType.STRING ? "'" + v.value.toString().replace("'", "''") + "'" : v.value.toString();
		}
		if (part instanceof ColumnRef) {
			ColumnRef c = (ColumnRef) part;
			SchemaContext t = c.getTable();
			String qualifier = t == null ? null : t.getAlias() != null ? t.getAlias() : t.getName();
			return (qualifier == null ? "" : quote(qualifier) + ".") + quote(c.getName()) + as(c.getAlias());
		}
		if (part instanceof FunctionCall) {
			FunctionCall f = (FunctionCall) part;
			return f.getName() + "(" + render(f.getParameters()) + ")" + as(f.getAlias());
		}
		if (part instanceof Column) {
			return render(((Column) part).getExpression()) + as(((Column) part).getAlias());
		}
		if (part instanceof ComparisonExpression) {
			ComparisonExpression c = (ComparisonExpression) part;
			String op = c.getOperator() == ComparisonOperator.IS ? " IS " : c.getOperator() == ComparisonOperator.NOT_EQUAL ? " <> " : " = ";
			return render(c.getLeft()) + op + render(c.getRight());
		}
		if (part instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) part;
			return "(" + render(l.getLeft()) + " " + l.getOperator().name().toUpperCase() + " " + render(l.getRight()) + ")";
		}
		if (part instanceof OrderItem) {
			OrderItem o = (OrderItem) part;
			return render(o.getExpression()) + (o.getSortOrder() == SortOrder.Desc ? " DESC" : "");
		}
		if (part instanceof JoinClause) {
			JoinClause j = (JoinClause) part;
			return " " + j.getType() + " JOIN " + render(j.getTable()) + (j.getOnCondition() == null ? "" : " ON " + render(j.getOnCondition()));
		}
		SchemaContext t = (SchemaContext) part;
		String alias = t.getAlias() == null ? "" : ("Oracle".equals(owner.dialectName()) ? " " : " AS ") + quote(t.getAlias());
		return buildIndex(t) + alias + (t.hasJoin() ? render(t.getJoin()) : "");
	}
}
