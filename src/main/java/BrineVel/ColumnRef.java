package BrineVel;

/**
 * A column reference, bound to the FROM item it names (or to a context holding only its qualifier).
 */
public class ColumnRef extends AliasedExpression {
	private final SchemaContext table;
	private final String name;

	public ColumnRef(SchemaContext table, String name, String alias) {
		super(alias);
		this.table = table;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Always the column's name; the alias is ignored here.
	 */
	@Override
	public String getColumnName() {
		return name;
	}

	@Override
	public SchemaContext getTable() {
		return table;
	}
}
