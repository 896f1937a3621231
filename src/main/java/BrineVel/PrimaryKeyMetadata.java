/*
 * Pair naming a table and its primary-key column, both fields final.
 */
package BrineVel;

public final class PrimaryKeyMetadata {
	public final String table;
	public final String column;

	public PrimaryKeyMetadata(String table, String column) {
		this.table = table;
		this.column = column;
	}
}
