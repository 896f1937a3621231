package BrineVel;

/**
 * A range [start, end) of keys within a container.
 */
public final class Range {
	private final String container;
	private final String start;
	private final String end;

	public Range(String container, String start, String end) {
		this.container = container;
		this.start = start;
		this.end = end;
	}

	public String getContainer() {
		return container;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}
}
