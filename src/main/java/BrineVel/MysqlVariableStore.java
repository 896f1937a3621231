package BrineVel;

/**
 * MySQL system variables.
 */
class MysqlVariableStore {
  static final String DEFAULT_ENCODING = "character_set_database";
  static final String RESULT_CHARSET = "character_set_results";
  static final String CLIENT_CHARSET = "character_set_client";
}
