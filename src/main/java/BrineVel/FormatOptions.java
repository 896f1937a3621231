package BrineVel;

/**
 * How formatters write cell text: characters listed in escapedChars get the escape character before them.
 */
public class FormatOptions
{
	public char escapeChar = '\\';
	public String escapedChars = "\\\"";

	public void copyFrom(FormatOptions other)
	{
		escapeChar = other.escapeChar;
		escapedChars = other.escapedChars;
	}

	public void escape(String value, StringBuilder buf)
	{
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (escapedChars.indexOf(c) >= 0)
			{
				buf.append(escapeChar);
			}
			buf.append(c);
		}
	}
}
