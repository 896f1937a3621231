package BrineVel;

import java.util.List;

/**
 * Checks the tables a SELECT reads from against the metadata; unknown ones go into the errors.
 */
final class SchemaBinder {
	private final List<Exception> errors;
	private final MetadataSource metadata;

	SchemaBinder(Object pass, List<Exception> errors, MetadataSource metadata, ResolveScope scope) {
		this.errors = errors;
		this.metadata = metadata;
	}

	/**
	 * Only SELECT statements are checked; any other node passes without adding errors.
	 */
	void bind(SourceNode node) throws Exception {
		if (node instanceof SelectStatement) {
			for (SchemaContext item : ((SelectStatement) node).getFromItems()) {
				bindItem(item);
			}
		}
	}

	/**
	 * Walks the join chain and enters nested joins but skips subqueries. A missing table adds an
	 * error instead of throwing, so every missing table gets reported.
	 */
	private void bindItem(SchemaContext item) throws Exception {
		for (; item != null; item = item.hasJoin() ? item.getJoin().getTable() : null) {
			if (item.isNested()) {
				bindItem(item.getNested());
			} else if (!item.isSubquery() && metadata.fetchTables(item.getCatalog(), item.getSchema(), item.getName()).length == 0) {
				errors.add(ErrorFactory.sqlError("Table '{0}' does not exist.", item.getName()));
			}
		}
	}
}
