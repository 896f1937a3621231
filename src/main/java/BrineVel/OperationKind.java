/*
 * The five statement kinds: SELECT, INSERT, UPDATE, DELETE and GETDELETED.
 */
package BrineVel;

public enum OperationKind {
	SELECT, INSERT, UPDATE, DELETE, GETDELETED
}
