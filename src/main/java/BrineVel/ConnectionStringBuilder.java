/*
 * Builds a connection string from key=value pairs separated by semicolons. Each append writes one
 * pair into a shared buffer, and build returns the text so far, so pairs appear in call order.
 */
package BrineVel;

import java.util.regex.Pattern;

public class ConnectionStringBuilder
{
	private static Pattern SAFE_VALUE_PATTERN = Pattern.compile("^[^\"'=;\\s\\p{Cc}]*$");

	private StringBuilder buffer = new StringBuilder();

	public void append(String key, String value)
	{
		appendPair(buffer, key, value);
	}

	public String build()
	{
		return buffer.toString();
	}

	private static void appendPair(StringBuilder buffer, String key, String value)
	{
		if (key == null)
		{
			return;
		}

		// The separator is skipped when the buffer already ends in one, so the first pair has no
		// leading semicolon.
		if ((buffer.length() > 0) && (buffer.charAt(buffer.length() - 1) != ';'))
		{
			buffer.append(";");
		}

		// Doubled equal signs keep a key such as a=b, written a==b, apart from the separator.
		buffer.append(key.replaceAll("=", "=="));
		buffer.append("=");

		if (value != null)
		{
			// Unquoted values cannot contain quotes, equal signs, semicolons,
			// whitespace or control characters.

			if (SAFE_VALUE_PATTERN.matcher(value).find())
			{
				// An empty value is written as ''
				if (value.equals(""))
				{
					value = "''";
				}

				buffer.append(value);
			}
			else if(value.indexOf('"') > -1 && value.indexOf('\'') == -1)
			{
				buffer.append('\'');
				buffer.append(value);
				buffer.append('\'');
			}
			else
			{
				buffer.append('\"');
				// Embedded double quotes are doubled, so say "hi" is written as "say ""hi""".
				buffer.append(value.replaceAll("\"", "\"\""));
				buffer.append('\"');
			}
		}
	}
}
