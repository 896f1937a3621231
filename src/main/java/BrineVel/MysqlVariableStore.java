/*
 * A Hashtable of system variable values keyed by name, along with the key names for the database,
 * result and client character sets.
 */
package BrineVel;

import java.util.Hashtable;

/**
 * System variables by name.
 */
public class MysqlVariableStore extends Hashtable<String, Object> {
	static final String DEFAULT_ENCODING = "character_set_database";
	static final String RESULT_CHARSET = "character_set_results";
	static final String CLIENT_CHARSET = "character_set_client";
}
