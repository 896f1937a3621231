/*
 * An immutable pair that names a schema and the catalog holding it.
 */
package BrineVel;

public final class SchemaMetadata {
	public final String catalog;
	public final String name;

	public SchemaMetadata(String catalog, String name) {
		this.catalog = catalog;
		this.name = name;
	}
}
