package BrineVel;

final class TextBuffer {
	private final StringBuilder text = new StringBuilder();

	void clear() {
		text.setLength(0);
	}

	void append(String s) {
		text.append(s);
	}

	/**
	 * The copy is independent, so appending to either buffer leaves the other unchanged.
	 */
	TextBuffer copy() {
		TextBuffer copy = new TextBuffer();
		copy.text.append(text);
		return copy;
	}
}
