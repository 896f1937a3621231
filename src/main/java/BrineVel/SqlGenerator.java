package BrineVel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Writes SQL text for a DatabaseAdapter, and collects the parts of one SELECT or INSERT.
 */
final class SqlGenerator {
	interface Factory {
		DatabaseAdapter createAdapter() throws Exception;
	}

	/**
	 * Adapter factories keyed by upper-case dialect name; each call builds a new adapter.
	 */
	static final Hashtable<String, Factory> FACTORIES = new Hashtable<String, Factory>();

	static {
		FACTORIES.put("SQLITE", () -> new DefaultDatabaseAdapter(OperationMetadata.getDefault()));
		FACTORIES.put("ORACLE", OracleDialect::new);
	}

	private final DatabaseAdapter owner;
	private GeneratorOptions options = GeneratorOptions.DEFAULT;
	private ExpressionList<AliasedExpression> columns = new ExpressionList<AliasedExpression>();
	private final List<String> aliased = new ArrayList<String>();
	private final ExpressionList<SchemaContext> tables = new ExpressionList<SchemaContext>();
	private final ExpressionList<Condition> filters = new ExpressionList<Condition>();
	private final ExpressionList<OrderItem> sorts = new ExpressionList<OrderItem>();
	private final ExpressionList<Expression> groups = new ExpressionList<Expression>();
	private final ExpressionList<Condition> havings = new ExpressionList<Condition>();
	private SetOperation setOperation;
	private Expression limit, offset;
	private String groupMode;
	private final List<Object> rows = new ArrayList<Object>();

	SqlGenerator(DatabaseAdapter owner) {
		this.owner = owner;
	}

	void setColumns(ExpressionList<AliasedExpression> columns) {
		this.columns = columns;
	}

	/** Adds the columns, FROM items, WHERE, GROUP BY, HAVING and ORDER BY of a query, or takes a set operation whole. */
	void addStatement(SqlStatement statement) {
		// A set operation overrides everything else: buildSelect then writes only the UNION of its
		// two members.
		if (statement instanceof SetOperation) {
			setOperation = (SetOperation) statement;
		} else if (statement instanceof QueryBlock) {
			addBlock((QueryBlock) statement);
			// Limit and offset come from the last block added and overwrite earlier ones.
			limit = ((QueryBlock) statement).getLimitExpression();
			offset = ((QueryBlock) statement).getOffsetExpression();
		}
		if (statement instanceof SelectStatement) {
			SelectStatement select = (SelectStatement) statement;
			if (select.getWhere() != null) {
				filters.add(select.getWhere());
			}
			groups.addAll(select.getGroupBy());
			// The mode is overwritten for each statement, while GROUP BY items from every
			// statement accumulate.
			groupMode = select.getGroupByMode();
			if (select.getHaving() != null) {
				havings.add(select.getHaving());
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

	void addBlock(QueryBlock block) {
		columns.addAll(block.getColumns());
		tables.addAll(block.getFromItems());
	}

	void addColumn(Expression column, Expression alias) {
		// An alias given as a ValueExpression is quoted as a name; any other alias is rendered as
		// an expression.
		aliased.add(render(column) + (alias instanceof ValueExpression ? as(((ValueExpression) alias).getText()) : " AS " + render(alias)));
	}

	/** Drops the FROM item the DELETE names. */
	void removeTable(DeleteStatement delete) {
		// Compares names case-insensitively and removes every FROM item with that name, whatever
		// its alias.
		tables.removeIf(t -> StringHelper.equalsIgnoreCase(t.getName(), delete.getTable().getName()));
	}

	void addColumns(ExpressionList<AliasedExpression> columns) {
		this.columns.addAll(columns);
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

	String buildSelect(ExpressionList<AliasedExpression> select) {
		if (setOperation != null) {
			return member(setOperation.getLeft()) + " UNION " + member(setOperation.getRight());
		}
		List<String> items = new ArrayList<String>();
		for (Expression e : select) {
			items.add(render(e));
		}
		for (Expression e : columns) {
			items.add(render(e));
		}
		items.addAll(aliased);
		// Items are the passed select list, then the stored columns, then the aliased columns. If
		// there are none at all, the result is SELECT *.
		StringBuilder sql = new StringBuilder("SELECT ").append(items.isEmpty() ? "*" : String.join(", ", items));
		if (!tables.isEmpty()) {
			sql.append(" FROM ").append(render(tables));
		}
		clause(sql, " WHERE ", filters, " AND ");
		boolean oracle = "Oracle".equals(owner.dialectName());
		// A mode is dropped when there are no GROUP BY items.
		String mode = groupMode == null || groups.isEmpty() ? "" : groupMode;
		// Example: the mode WITH ROLLUP over a, b becomes GROUP BY ROLLUP(a, b). The text after
		// the first space is used as the function name.
		if (oracle && !mode.isEmpty()) {
			// Oracle has no WITH ROLLUP / WITH CUBE: GROUP BY ROLLUP(...)
			sql.append(" GROUP BY ").append(mode.substring(mode.indexOf(' ') + 1)).append("(").append(render(groups)).append(")");
		} else {
			clause(sql, " GROUP BY ", groups, ", ");
			sql.append(mode.isEmpty() ? "" : " " + mode);
		}
		clause(sql, " HAVING ", havings, " AND ");
		clause(sql, " ORDER BY ", sorts, ", ");
		if (oracle) {
			// Oracle takes OFFSET before FETCH NEXT, and each is written only when it is set.
			sql.append(offset == null ? "" : " OFFSET " + render(offset) + " ROWS").append(limit == null ? "" : " FETCH NEXT " + render(limit) + " ROWS ONLY");
		} else if (limit != null || offset != null) {
			// An offset without a limit is written as LIMIT -1, meaning no limit, because OFFSET
			// is only written after a LIMIT here.
			sql.append(" LIMIT ").append(limit == null ? "-1" : render(limit)).append(offset == null ? "" : " OFFSET " + render(offset));
		}
		return sql.toString();
	}

	/** A set-operation member; in parentheses when it has its own ORDER BY or LIMIT. */
	private String member(QueryBlock query) {
		// Without parentheses, a member's ORDER BY or LIMIT would apply to the whole UNION.
		boolean own = query.getLimitExpression() != null || query.getOffsetExpression() != null
				|| query instanceof SelectStatement && !((SelectStatement) query).getOrderBy().isEmpty();
		return own ? "(" + write(query) + ")" : write(query);
	}

	/**
	 * Writes nothing when parts is empty. The keyword goes before the first part and the separator
	 * before each later one.
	 */
	private void clause(StringBuilder sql, String keyword, List<?> parts, String separator) {
		for (int i = 0; i < parts.size(); i++) {
			sql.append(i == 0 ? keyword : separator).append(render(parts.get(i)));
		}
	}

	/** The whole text of a nested query. */
	private String write(QueryBlock query) {
		// A fresh generator is used so the outer query's columns, tables and filters do not leak
		// into the nested text.
		SqlGenerator nested = new SqlGenerator(owner);
		nested.options = options;
		nested.addStatement(query);
		return nested.buildSelect(new ExpressionList<AliasedExpression>());
	}

	String buildDelete(DeleteStatement delete) {
		return "DELETE FROM " + buildTableName(delete.getTable()) + (delete.getWhere() == null ? "" : " WHERE " + render(delete.getWhere()));
	}

	String buildColumn(Expression column) {
		return render(column);
	}

	String buildTable(SchemaContext table) {
		return render(table);
	}

	/** The quoted qualified name of a table. */
	String buildTableName(SchemaContext table) {
		// Each part is quoted separately. Example: catalog c, no schema and table t give "c"."t"
		// when the quote character is ".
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
		// The statement must be a QueryBlock with at least one FROM item; otherwise the cast or
		// get(0) fails.
		QueryBlock block = (QueryBlock) insert;
		List<String> names = new ArrayList<String>();
		for (AliasedExpression c : block.getColumns()) {
			names.add(quote(c.getColumnName()));
		}
		List<String> values = new ArrayList<String>();
		// Each row goes through render: a list becomes comma-separated values and null becomes
		// NULL.
		for (Object row : rows) {
			values.add("(" + render(row) + ")");
		}
		return "INSERT INTO " + buildTableName(block.getFromItems().get(0)) + " (" + String.join(", ", names) + ") VALUES " + String.join(", ", values);
	}

	String getVersion() {
		return options.version;
	}

	String[] getTableNames() {
		String[] names = new String[tables.size()];
		for (int i = 0; i < names.length; i++) {
			// Only table names are returned; aliases are not used and nested joins are not
			// resolved.
			names[i] = tables.get(i).getName();
		}
		return names;
	}

	private String quote(String name) {
		// Doubles the quote character inside the name. Example: with " as the quote, a"b becomes
		// "a""b".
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
			// Strings get single quotes with embedded ones doubled, so O'Brien becomes 'O''Brien'.
			// Other values use toString.
			return v.value == null ? "NULL" : v.type == ValueType.STRING ? "'" + v.value.toString().replace("'", "''") + "'" : v.value.toString();
		}
		if (part instanceof ColumnRef) {
			ColumnRef c = (ColumnRef) part;
			SchemaContext t = c.getTable();
			// The FROM item's alias takes precedence over its table name as qualifier.
			String qualifier = t == null ? null : t.getAlias() != null ? t.getAlias() : t.getName();
			return (qualifier == null ? "" : quote(qualifier) + ".") + quote(c.getName()) + as(c.getAlias());
		}
		if (part instanceof FunctionCall && StringHelper.equalsIgnoreCase("CASE", ((FunctionCall) part).getName())) {
			// parameters: the operand (null for a searched CASE), WHEN and THEN pairs, then the ELSE if any
			ExpressionList<Expression> p = ((FunctionCall) part).getParameters();
			StringBuilder sql = new StringBuilder("CASE").append(p.get(0) == null ? "" : " " + render(p.get(0)));
			// Example: parameters [x, w1, t1, e] give CASE x WHEN w1 THEN t1 ELSE e END. An even
			// size means an ELSE is present.
			for (int i = 1; i + 1 < p.size(); i += 2) {
				sql.append(" WHEN ").append(render(p.get(i))).append(" THEN ").append(render(p.get(i + 1)));
			}
			sql.append(p.size() % 2 == 0 ? " ELSE " + render(p.get(p.size() - 1)) : "");
			return sql.append(" END").append(as(((FunctionCall) part).getAlias())).toString();
		}
		if (part instanceof FunctionCall) {
			FunctionCall f = (FunctionCall) part;
			return f.getName() + "(" + (f.getOptions() == null ? "" : f.getOptions() + " ") + render(f.getParameters()) + ")" + as(f.getAlias());
		}
		if (part instanceof CompositeExpression) {
			return "(" + render(Arrays.asList(((CompositeExpression) part).getItems())) + ")";
		}
		if (part instanceof SubqueryExpression) {
			return "(" + write(((SubqueryExpression) part).getQuery()) + ")";
		}
		if (part instanceof Column) {
			return render(((Column) part).getExpression()) + as(((Column) part).getAlias());
		}
		if (part instanceof ComparisonExpression) {
			ComparisonExpression c = (ComparisonExpression) part;
			return render(c.getLeft()) + operator(c.getOperator()) + render(c.getRight());
		}
		if (part instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) part;
			return "(" + render(l.getLeft()) + " " + l.getOperator().name().toUpperCase() + " " + render(l.getRight()) + ")";
		}
		if (part instanceof OrderItem) {
			OrderItem o = (OrderItem) part;
			return render(o.getExpression()) + (o.getSortOrder() == SortOrder.Desc ? " DESC" : "") + (o.getNullOrder() == null ? "" : " " + o.getNullOrder());
		}
		if (part instanceof JoinClause) {
			JoinClause j = (JoinClause) part;
			// the chain is left-deep: the joined item's own join follows this ON
			return (j.getType() == JoinType.COMMA ? ", " : " " + j.getType() + " JOIN ") + item(j.getTable())
					+ (j.getOnCondition() != null ? " ON " + render(j.getOnCondition()) : j.getUsingColumns() != null ? " USING (" + render(j.getUsingColumns()) + ")" : "")
					+ (j.getTable().hasJoin() ? render(j.getTable().getJoin()) : "");
		}
		if (part instanceof RangeCriteria) {
			RangeCriteria r = (RangeCriteria) part;
			return render(r.getLeft()) + (r.getModifier() == null ? "" : " " + r.getModifier()) + " " + r.getOperator() + " " + render(r.getRight())
					+ (r.getEscape() == null ? "" : " ESCAPE " + render(r.getEscape()));
		}
		if (part instanceof BetweenExpression) {
			// a BETWEEN b AND c is (a BETWEEN (b AND c)): the bounds are a BetweenExpression of operator AND
			BetweenExpression b = (BetweenExpression) part;
			return render(b.getLeft()) + " " + b.getOperator() + " " + render(b.getRight()) + as(b.getAlias());
		}
		if (part instanceof UnaryCriteria) {
			return "NOT (" + render(((UnaryCriteria) part).getOperand()) + ")";
		}
		if (part instanceof ParenExpression) {
			return "(" + render(((ParenExpression) part).getInner()) + ")";
		}
		// Any part not handled above must be a FROM item; any other type fails this cast.
		SchemaContext t = (SchemaContext) part;
		return item(t) + (t.hasJoin() ? render(t.getJoin()) : "");
	}

	/** A FROM item without its join chain: a table, a derived table or a nested join, and its alias. */
	private String item(SchemaContext t) {
		// Oracle does not accept AS before a table alias.
		String alias = t.getAlias() == null ? "" : ("Oracle".equals(owner.dialectName()) ? " " : " AS ") + quote(t.getAlias());
		return (t.isSubquery() ? "(" + write(t.getSubquery()) + ")" : t.isNested() ? "(" + render(t.getNested()) + ")" : buildTableName(t)) + alias;
	}

	private static String operator(ComparisonOperator op) {
		switch (op) {
		case IS:
			return " IS ";
		case NOT_EQUAL:
			return " <> ";
		case IN:
			return " IN ";
		case SMALLER:
			return " < ";
		case SMALLER_EQUAL:
			return " <= ";
		case BIGGER:
			return " > ";
		case BIGGER_EQUAL:
			return " >= ";
		// Any operator not listed above renders as =.
		default:
			return " = ";
		}
	}
}
