package BrineVel;

public interface Catalog {
	/** The privileges held on a schema, or null if there is no such schema. */
	SchemaPrivileges findSchema(String name);
}
