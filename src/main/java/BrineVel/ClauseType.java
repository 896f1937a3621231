/*
 * Clause types; only the WHERE clause is listed.
 */
package BrineVel;

public enum ClauseType {
	Where
}
