package BrineVel;

import java.util.List;

/**
 * One page of a result read in pages.
 */
public class PagedResult extends QueryResult {
	public PagedResult(List<RequestParams> rows) {
		super(rows);
	}
}
