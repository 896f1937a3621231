/*
 * Chooses client-side paging and builds the prefetch plan for a parsed query. createPrefetch takes
 * the select block if one is present, otherwise the segment block, and passes that block's offset
 * and limit, with a thread count, to buildPage. buildPage caps the page size by the PageSize
 * property and the cached maximum. The segment path always uses one thread.
 */
package BrineVel;

class PageSizeResolver extends FetchMode {
  @Override
  public int computeMode(ConnectionProperties properties, ParsedQuery plan) {
    return CLIENT_PAGING;
  }

  @Override
  protected PrefetchPlan createPrefetch(ConnectionProperties properties, ParsedQuery plan) {
    if (plan.getStatement().getQuery().getSelect() != null) {
      return resolveColumnPage((Connection)properties, plan.getStatement().getQuery().getSelect());
    }
    if (plan.getStatement().getQuery().getSegment() != null) {
      return resolveSegmentPage((Connection)properties, plan.getStatement().getQuery().getSegment());
    }

    return null;
  }

  private PrefetchPlan resolveColumnPage(Connection connection, QueryBlock queryBlock) {
    int threadCount = 0;
    try {
      threadCount = resolveThreadCount(connection, queryBlock);
    } catch (Exception e) {
      // Any failure while resolving the thread count falls back to a single thread.
      threadCount = 1;
    }

    int startCount = countRows(queryBlock.getOffsetExpression());

    int limit = countRows(queryBlock.getLimitExpression());

    return buildPage(connection, threadCount, startCount, limit);
  }

  private PrefetchPlan resolveSegmentPage(Connection connection, QueryBlock segment)
  {
    return 
      buildPage(connection, 1, countRows(segment.getOffsetExpression()), countRows(segment.getLimitExpression()));
  }

  private PrefetchPlan buildPage(Connection connection, int threadCount, int startCount, int limit) {
    int pageSize = 0;
    try {
      pageSize = connection.getIntProperty("PageSize", 1000);
      // The configured size (default 1000) is capped by the cached maximum; for example, PageSize
      // 2000 with a maximum of 500 yields 500. Any exception resets the size to 1000.
      pageSize = Math.min(pageSize, StringHelper.toInt(ReportCache.getMaxPageSize(connection)));
    } catch (Exception e) {
      pageSize = 1000;
    }
    return new PrefetchPlan.Builder(pageSize, limit, threadCount).setStart(startCount).setPaged(true).setAsync(true).build();
  }

  /**
   * A missing expression, or one that fails to evaluate, counts as 0 for both the offset and the
   * limit.
   */
  private int countRows(Expression expression)
  {
    if (expression == null) {
      return 0;
    }
    try
    {
      return expression.evaluate().asInt(0);
    } catch (Exception e) {}
    return 0;
  }

  /**
   * Returns 1 for the PARDOTV5 schema, for EmailClicks, for LifecycleStages filtered on Id, for
   * tables without metadata, for a select operation other than query, and for filters on any
   * listed read path; otherwise it returns MaxThreads, which defaults to 5.
   */
  private int resolveThreadCount(Connection connection, QueryBlock queryBlock)
    throws ConnectorException
  {
    SchemaVersion schemaVersion = PardotRecordSource.schemaOf(connection);
    if (schemaVersion == SchemaVersion.PARDOTV5) {
      return 1;
    }
    String table = queryBlock.getTableName();
    if (StringHelper.equalsIgnoreCase(table, "EmailClicks")) {
      return 1;
    }
    if (StringHelper.equalsIgnoreCase(table, "LifecycleStages")
      && ConfigStore.findColumn(queryBlock.getWhere(), "Id") != null) {
      return 1;
    }
    TableMetadata metadata = ConfigStore.getTableMetadata(connection, table, false);
    if (metadata == null) {
      return 1;
    }
    String selectOperation = metadata.getProperty("other:selectOperation");
    if ((!StringHelper.isEmpty(selectOperation)) && (!StringHelper.equalsIgnoreCase(selectOperation, "query"))) {
      return 1;
    }
    String readPaths = metadata.getProperty("other:readPaths");
    if (!StringHelper.isEmpty(readPaths)) {
      // readPaths is a comma-separated list; a WHERE clause that uses any of those columns forces
      // a single thread.
      String[] pathArray = StringHelper.splitTrim(readPaths, true, ",");
      for (String path : pathArray) {
        if (ConfigStore.findColumn(queryBlock.getWhere(), path) != null) {
          return 1;
        }
      }
    }
    return connection.getIntProperty("MaxThreads", 5);
  }
}
