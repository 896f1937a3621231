package BrineVel;

/**
 * Width and format of a fixed-width column: 1 left-justify, 3 escape and left-justify, 4 zero-fill.
 */
public class ColumnSchema
{
	private final int width;
	private final int format;

	public ColumnSchema(int width, int format)
	{
		this.width = width;
		this.format = format;
	}

	public int getWidth()
	{
		return width;
	}

	public int getFormat()
	{
		return format;
	}
}
