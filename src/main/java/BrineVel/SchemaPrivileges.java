/*
 * Answers whether one given privilege is held.
 */
package BrineVel;

public interface SchemaPrivileges {
	boolean hasPrivilege(Privilege privilege);
}
