/*
 * Holds result rows, an options map and an optional job; get and getBoolean read options by exact
 * name.
 */
package BrineVel;

import java.util.Hashtable;
import java.util.List;

/**
 * The rows a statement returned, with the reader options that came with them.
 */
public class QueryResult implements ReaderConfig, SqlRequest {
	private final List<RequestParams> rows;
	private final Hashtable<String, String> options;
	private final JobInfo job;

	public QueryResult(List<RequestParams> rows) {
		// Gives an empty options map and no job, so every getBoolean call returns its default.
		this(rows, new Hashtable<String, String>(), null);
	}

	public QueryResult(List<RequestParams> rows, Hashtable<String, String> options, JobInfo job) {
		this.rows = rows;
		this.options = options;
		this.job = job;
	}

	public List<RequestParams> getRows() {
		return rows;
	}

	@Override
	public JobInfo getJob() {
		return job;
	}

	@Override
	public boolean getBoolean(String name, boolean defaultValue) {
		String value = options.get(name);
		// The default applies only when the option is absent; a value such as "yes" parses to
		// false.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	@Override
	public String get(String name) {
		return options.get(name);
	}
}
