package BrineVel;

import java.util.Hashtable;

/**
 * System variables by name.
 */
public class MysqlVariableStore extends Hashtable<String, Object> {
}
