/*
 * Builds a row: columns are added by info or by name, and cells are set and read by index.
 */
package BrineVel;

public interface RowCallback
{
	String getString(int index);

	void addColumn(ColumnInfo column);

	void addColumnNamed(String name);

	void setInt(int index, int value);

	void setString(int index, String value);
}
