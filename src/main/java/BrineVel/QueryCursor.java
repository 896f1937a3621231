/*
 * Declares a cursor over query results that returns rows and headers in batches, exposes its SQL
 * and metadata, and hands back an error as a value.
 */
package BrineVel;

import java.util.List;

public interface QueryCursor
{
	void close() throws Exception;

	boolean hasNext() throws Exception;

	String getSql() throws Exception;

	List<RequestParams> readRows() throws Exception;

	List<RequestParams> readHeaders() throws Exception;

	ResultMetadata getMetadata() throws Exception;

	Exception getError();
}
