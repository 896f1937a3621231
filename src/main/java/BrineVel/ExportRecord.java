/*
 * Record holding key, code, label, value, description, timestamp and an active flag, built either
 * fully or with empty defaults.
 */
package BrineVel;

public class ExportRecord extends BaseModel {
	private String label;
	private long timestamp;
	private String value;
	private String code;
	private String description;
	private String key;
	private boolean active;

	/**
	 * Parameter order differs from field declaration order, so pass key, code and label first.
	 */
	public ExportRecord( String key, String code, String label,
		long timestamp, String value, String description, boolean active )
	{
		this.label = label;
		this.timestamp = timestamp;
		this.value = value;
		this.code = code;
		this.description = description;
		this.key = key;
		this.active = active;
	}

	/**
	 * Strings default to empty rather than null, with timestamp zero and the record inactive.
	 */
	public ExportRecord()
	{
		label = "";
		timestamp = 0;
		value = "";
		code = "";
		description = "";
		key = "";
		active = false;
	}

	public boolean isActive()
	{
		return active;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
