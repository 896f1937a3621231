package BrineVel;

/**
 * How SQL text is written: the identifier quote and the SQL version targeted.
 */
public final class GeneratorOptions {
	public static final GeneratorOptions DEFAULT = new GeneratorOptions("\"", "SQL-92");
	final String quote;
	final String version;

	GeneratorOptions(String quote, String version) {
		this.quote = quote;
		this.version = version;
	}

	public GeneratorOptions build() {
		return new GeneratorOptions(quote, version);
	}
}
