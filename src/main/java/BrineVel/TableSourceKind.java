/*
 * Lists the kinds of FROM source: a plain table, a nested query or a nested join.
 */
package BrineVel;

public enum TableSourceKind {
	SimpleTable, NestedQuery, NestedJoin
}
