/*
 * Lookup of column information by name; no implementation is shown.
 */
package BrineVel;

public interface ColumnSet
{
	ColumnInfo find(String name);
}
