/*
 * Splits the text into tokens once, in the constructor, and hands them out in order through next.
 * Past the end, next and peek return one shared END token whose text is null.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the tokens of a text: '@' alone, or a run of other non-blank characters.
 */
final class TokenReader {
	private static final Token END = new Token(null);
	private final ArrayList<Token> tokens = new ArrayList<Token>();
	private int position;

	TokenReader(String text) {
		// '@' is always a token of its own, so "a@b c" gives a, @, b and c.
		Matcher m = Pattern.compile("@|[^\\s@]+").matcher(text);
		while (m.find()) {
			tokens.add(new Token(m.group()));
		}
	}

	Token next() {
		return position < tokens.size() ? tokens.get(position++) : END;
	}

	Token peek() {
		return position < tokens.size() ? tokens.get(position) : END;
	}

	static final class Token {
		public final String text;

		Token(String text) {
			this.text = text;
		}

		/**
		 * For END this is false for any s, since its text is null.
		 */
		boolean matches(String s) {
			return s.equals(text);
		}
	}
}
