package BrineVel;

public final class CatalogMetadata {
	public final String name;

	public CatalogMetadata(String name) {
		this.name = name;
	}
}
