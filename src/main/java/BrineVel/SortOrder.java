/*
 * Declares the two sort directions, ascending and descending.
 */
package BrineVel;

public enum SortOrder {
	Asc, Desc
}
