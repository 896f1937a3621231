package BrineVel;

import java.sql.Types;

final class TypeCodes {
	/** The java.sql.Types code of a type name; OTHER if unknown. */
	static int fromTypeName(String name) {
		switch (name.toLowerCase()) {
			case "int":
			case "integer":
				return Types.INTEGER;
			case "long":
			case "bigint":
				return Types.BIGINT;
			case "float":
				return Types.FLOAT;
			case "double":
				return Types.DOUBLE;
			case "string":
			case "varchar":
				return Types.VARCHAR;
			default:
				return Types.OTHER;
		}
	}
}
