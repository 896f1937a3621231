package BrineVel;

import java.util.List;

/**
 * The rows a statement returned.
 */
public class QueryResult {
	private final List<RequestParams> rows;

	public QueryResult(List<RequestParams> rows) {
		this.rows = rows;
	}

	public List<RequestParams> getRows() {
		return rows;
	}
}
