package BrineVel;

import java.util.List;

/**
 * One side of a WHERE comparison: the column it names, or the value text (and the values of an IN list).
 */
public class FilterValue {
	DataSource source;
	String text;
	List<String> values;

	public FilterValue(DataSource source, String text, List<String> values) {
		this.source = source;
		this.text = text;
		this.values = values;
	}
}
