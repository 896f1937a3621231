package BrineVel;

public enum StatementType {
	SELECT, INSERT, UPDATE, DELETE, GETDELETED, METAQUERY
}
