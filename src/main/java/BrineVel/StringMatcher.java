/*
 * Turns a wildcard pattern into a regular expression, quoting every other character, and tests the
 * whole value against it.
 */
package BrineVel;

import java.util.regex.Pattern;

/**
 * Wildcard matching: '*' matches any text, '?' one character; case is ignored.
 */
public class StringMatcher
{
	public static boolean matches(String value, String pattern)
	{
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray())
		{
			if (c == '*')
				regex.append(".*");
			else if (c == '?')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		// With DOTALL, * and ? also match line breaks; "a*" matches "ABC" but not "xa".
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
	}
}
