package BrineVel;

final class SchemaCollector {
	/** The FROM items of the select that the filter reads, passed through it; nested joins are entered where it writes. */
	static ExpressionList<SchemaContext> collect(SelectStatement select, RowFilter filter) {
		ExpressionList<SchemaContext> items = new ExpressionList<SchemaContext>();
		for (SchemaContext item : select.getFromItems()) {
			collect(item, filter, items);
		}
		return items;
	}

	private static void collect(SchemaContext item, RowFilter filter, ExpressionList<SchemaContext> items) {
		for (; item != null; item = item.hasJoin() ? item.getJoin().getTable() : null) {
			// Nested is tested before subquery, so an item that is both counts as NestedJoin.
			TableSourceKind kind = item.isNested() ? TableSourceKind.NestedJoin : item.isSubquery() ? TableSourceKind.NestedQuery : TableSourceKind.SimpleTable;
			if (filter.canRead(item, kind)) {
				items.add(filter.filter(item, kind));
			}
			// The nested item was already offered to canRead above, so its inner items follow it
			// in the list.
			if (item.isNested() && filter.canWrite(item, kind)) {
				collect(item.getNested(), filter, items);
			}
		}
	}
}
