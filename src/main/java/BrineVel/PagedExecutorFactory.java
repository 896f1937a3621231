package BrineVel;

import java.util.Hashtable;

/**
 * Creates the paged result of a query: read on a background thread (PagedReader) when the connection's paging
 * plan fetches asynchronously with more than one thread, else page by page on the caller's thread (PagedResultSet).
 */
public class PagedExecutorFactory implements ExecutorFactory
{
	@Override
	public QueryCursor create(RequestFactory requestFactory, Connection connection, RequestContext requestContext, Hashtable options,
			ParsedQuery parsedData, LogicalTree logicalTrees, Object currentExecutor, int limit) throws AppException
	{
		FetchMode pagingMode = (FetchMode) connection.evaluate(ConnectionProperty.PagingMode);
		Prefetcher plan = pagingMode == null ? null : pagingMode.createPrefetch(connection, parsedData);
		if (plan instanceof PrefetchPlan && ((PrefetchPlan) plan).isAsync() && ((PrefetchPlan) plan).getThreads() > 1)
			return new PagedReader(requestFactory, connection, requestContext, options, parsedData, logicalTrees, currentExecutor, limit);
		return new PagedResultSet(requestFactory, connection, requestContext, options, parsedData, logicalTrees, currentExecutor, limit);
	}
}
