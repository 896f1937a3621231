/*
 * Kinds of clause: none, HAVING, GROUP BY or ORDER BY.
 */
package BrineVel;

enum ClauseKind {
	NONE, HAVING, GROUPBY, ORDERBY
}
