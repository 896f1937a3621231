/*
 * Kinds of schema operation; RENAME_COLUMN is the only one.
 */
package BrineVel;

public enum OpType {
	RENAME_COLUMN
}
