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
			case "date":
				return Types.DATE;
			case "time":
				return Types.TIME;
			case "datetime":
			case "timestamp":
				return Types.TIMESTAMP;
			case "bool":
			case "boolean":
				return Types.BOOLEAN;
			case "decimal":
				return Types.DECIMAL;
			default:
				return Types.OTHER;
		}
	}

	/** The type name of a java.sql.Types code, as fromTypeName reads it. */
	static String typeName(int type) {
		switch (type) {
			case Types.INTEGER: return "int";
			case Types.BIGINT: return "long";
			case Types.FLOAT: return "float";
			case Types.DOUBLE: return "double";
			case Types.DATE: return "date";
			case Types.TIME: return "time";
			case Types.TIMESTAMP: return "datetime";
			case Types.BOOLEAN: return "bool";
			case Types.DECIMAL: return "decimal";
			default: return "string";
		}
	}

	/** A column of a result: its table, name, type name and length; the other attributes are not kept. */
	static DataSource column(String catalog, String schema, String table, String name, String length, int ordinal, String type,
			boolean key, boolean nullable, Object defaultValue, String description, String label, String scale,
			boolean readOnly, Object reference, boolean hidden) {
		DataSource column = new DataSource(table, name, fromTypeName(type), key);
		column.size = StringHelper.parseInt(length, 0);
		return column;
	}

	/** System catalogs (sys...) are not held to a procedure's output schema. */
	static boolean isSpecialName(String name) {
		return name != null && name.toLowerCase().startsWith("sys");
	}
}
