package BrineVel;

final class TextBuffer {
	private final StringBuilder text = new StringBuilder();

	void clear() {
		text.setLength(0);
	}

	void append(String s) {
		text.append(s);
	}
}
