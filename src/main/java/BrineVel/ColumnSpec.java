/*
 * Public mutable fields describing one named column, with no validation or defaults.
 */
package BrineVel;

public final class ColumnSpec {
	public String name;
	public int offset;
	public int length;
	public int width;
	public int precision;
	public int scale;
	public boolean nullable;
}
