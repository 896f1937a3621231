package BrineVel;

/**
 * Copies a select item, bound to another FROM item and with another alias.
 */
final class SelectBuilder {
	private AliasedExpression column;
	private SchemaContext table;
	private String alias;

	SelectBuilder withColumn(AliasedExpression column) {
		this.column = column;
		return this;
	}

	SelectBuilder withTable(SchemaContext table) {
		this.table = table;
		return this;
	}

	SelectBuilder withAlias(String alias) {
		this.alias = alias;
		return this;
	}

	/**
	 * A ColumnRef keeps its own table when none was set. Kinds other than ColumnRef and
	 * FunctionCall are returned unchanged and do not get the new alias.
	 */
	Expression build() {
		if (column instanceof ColumnRef) {
			return new ColumnRef(table != null ? table : column.getTable(), column.getName(), alias);
		}
		if (column instanceof FunctionCall) {
			return ((FunctionCall) column).copy(alias, ((FunctionCall) column).getParameters());
		}
		return column;
	}
}
