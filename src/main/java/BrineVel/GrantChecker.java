package BrineVel;

public interface GrantChecker {
	boolean hasPrivilege(String table, Privilege privilege);
}
