package BrineVel;

/**
 * A column read from a field of a FROM item.
 */
public class FieldColumn extends Column {
	private final SchemaContext source;
	private final String fieldName;
	private final int dataType;
	private final String options;

	public FieldColumn(SchemaContext source, String alias, String fieldName, int dataType, String options) {
		super(alias, null);
		this.source = source;
		this.fieldName = fieldName;
		this.dataType = dataType;
		this.options = options;
	}

	public SchemaContext getSource() {
		return source;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getDataType() {
		return dataType;
	}

	public String getOptions() {
		return options;
	}
}
