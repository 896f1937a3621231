package BrineVel;

/**
 * A possibly qualified name as written: schema.name or name.
 */
public final class Identifier {
	final String[] parts;

	public Identifier(String... parts) {
		this.parts = parts;
	}
}
