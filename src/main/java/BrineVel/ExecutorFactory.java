/*
 * Declares one factory method that builds a QueryCursor from the request, connection, parsed
 * query, logical tree, current executor and a row limit.
 */
package BrineVel;

import java.util.Hashtable;

/**
 * Factory interface for creating {@link QueryCursor} instances.
 */
public interface ExecutorFactory
{
	QueryCursor create(RequestFactory requestFactory, Connection connection, RequestContext requestContext, Hashtable options, 
                        ParsedQuery parsedData, LogicalTree logicalTrees, Object currentExecutor, int limit)
                            throws AppException;
}
