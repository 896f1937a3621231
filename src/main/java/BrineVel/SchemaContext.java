/*
 * Describes one FROM item as a mutable object whose chained setters each return the same instance.
 * The item is a plain table (catalog, schema, name), a derived table (subquery), a nested join
 * (nested), or backed by a TableSource, and join links it to the next item. build should come last
 * when a subquery is set, because it points the subquery's context back at this item. copy, named
 * and the setters skip that step.
 */
package BrineVel;

import java.util.Hashtable;

/**
 * A FROM item (table, derived table or nested join) and its join chain; also the
 * qualifier a column reference names. Built fluently: builder(...).alias(..).build().
 */
public class SchemaContext {
	private final String catalog;
	private final String schema;
	private String name;
	private String alias;
	private JoinClause join;
	private SchemaContext nested;
	private QueryExpression subquery;
	private TableSource tableSource;
	private Hashtable<String, String> attributes;
	private Hashtable<String, String> properties;

	/**
	 * catalog and schema are fixed at construction, while name can still change through
	 * withTableName.
	 */
	private SchemaContext(String catalog, String schema, String name) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public static SchemaContext builder(String catalog, String schema, String name) {
		return new SchemaContext(catalog, schema, name);
	}

	public static SchemaContext subqueryBuilder(QueryExpression subquery) {
		return builder(null, null, null).subquery(subquery);
	}

	/** A nested-join item holding the given item. */
	public static SchemaContext wrap(SchemaContext nested) {
		return builder(null, null, null).nested(nested);
	}

	/** The item an identifier names: schema.name, or name alone. */
	public static SchemaContext resolve(Identifier id) {
		int n = id.parts.length;
		// Only the last two parts are used and catalog is always null: a.b.c gives schema b and
		// name c, and a single part gives a null schema.
		return builder(null, n > 1 ? id.parts[n - 2] : null, id.parts[n - 1]).build();
	}

	/**
	 * The copy is shallow, so it shares the join, nested item, subquery and both tables with this
	 * item. build is not called, so the subquery's context still points at the original.
	 */
	SchemaContext copy() {
		return builder(catalog, schema, name).alias(alias).join(join).nested(nested).subquery(subquery).tableSource(tableSource)
				.attributes(attributes).properties(properties);
	}

	public SchemaContext alias(String alias) {
		this.alias = alias;
		return this;
	}

	public SchemaContext withTableName(String name) {
		this.name = name;
		return this;
	}

	public SchemaContext join(JoinClause join) {
		this.join = join;
		return this;
	}

	public SchemaContext nested(SchemaContext nested) {
		this.nested = nested;
		return this;
	}

	public SchemaContext subquery(QueryExpression subquery) {
		this.subquery = subquery;
		return this;
	}

	public SchemaContext tableSource(TableSource tableSource) {
		this.tableSource = tableSource;
		return this;
	}

	public SchemaContext attributes(Hashtable<String, String> attributes) {
		this.attributes = attributes;
		return this;
	}

	public SchemaContext properties(Hashtable<String, String> properties) {
		this.properties = properties;
		return this;
	}

	public SchemaContext build() {
		if (subquery != null) {
			// Points the derived table at this item; calling build later on a copy would point it
			// at the copy instead.
			subquery.context = this;
		}
		return this;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public JoinClause getJoin() {
		return join;
	}

	public boolean hasJoin() {
		return join != null;
	}

	public SchemaContext getNested() {
		return nested;
	}

	public boolean isNested() {
		return nested != null;
	}

	public QueryExpression getSubquery() {
		return subquery;
	}

	public boolean isSubquery() {
		return subquery != null;
	}

	public TableSource getTableSource() {
		return tableSource;
	}

	public boolean isTableSource() {
		return tableSource != null;
	}

	public Hashtable<String, String> getAttributes() {
		return attributes;
	}

	public Hashtable<String, String> getProperties() {
		return properties;
	}

	public static SchemaContext named(String name) {
		return builder(null, null, name);
	}
}
