/*
 * Twelve constants whose names keep the _priv suffix, so name() returns that exact spelling.
 */
package BrineVel;

/**
 * MySQL-style privilege columns.
 */
public enum Privilege {
	Alter_priv, Select_priv, Create_priv, Create_user_priv, Drop_priv, Delete_priv, Grant_priv, Insert_priv, Show_db_priv, Super_priv, Update_priv,
	Execute_priv
}
