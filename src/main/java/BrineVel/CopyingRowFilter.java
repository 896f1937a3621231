/*
 * A RowFilter whose single flag answers both canRead and canWrite for every context and source
 * kind, while filter always returns a copy of the context.
 */
package BrineVel;

/**
 * Passes every FROM item as a copy, or none.
 */
final class CopyingRowFilter implements RowFilter {
	private final boolean all;

	CopyingRowFilter(boolean all) {
		this.all = all;
	}

	@Override
	public SchemaContext filter(SchemaContext context, TableSourceKind kind) {
		return context.copy();
	}

	@Override
	public boolean canRead(SchemaContext context, TableSourceKind kind) {
		return all;
	}

	@Override
	public boolean canWrite(SchemaContext context, TableSourceKind kind) {
		return all;
	}
}
