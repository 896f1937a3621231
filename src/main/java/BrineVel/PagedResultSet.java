/*
 * Cursor that fetches results one page at a time, driven by continuation tokens in the inherited
 * pageTokens queue. fetchRows returns cached rows if there are any. Otherwise it takes the first
 * queued token, runs the request with that token as rows@next, and queues the next token from the
 * last row plus any tokens in the state store's token list. hasNext clears the cached rows
 * whenever a token is queued, so the next fetchRows call goes to the server. close runs
 * sys_resultset_close.rsd, if it is found, with the remaining tokens before closing the base.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PagedResultSet extends PageProviderBase implements QueryCursor {
  private String currentToken;
  private String lastToken;
  private boolean closed;

  public PagedResultSet(RequestFactory driver, Connection connection, RequestContext requestContext, Hashtable map, ParsedQuery plan,
      LogicalTree queryInfo, Object owner, int mode) throws ConnectorException {
    super(driver, connection, requestContext, map, plan, queryInfo, owner, mode);
    closed = false;
  }

  @Override
  protected List<RequestParams> fetchRows() throws Exception {
    if (rows != null) {
      return rows;
    }

    String token = null;
    if (pageTokens.size() > 0) {
      token = pageTokens.removeFirst();
    }

    Hashtable map = null;
    // The params are copied before the token is added, so the shared map is not changed; a fetch
    // with no token uses params directly.
    if (!StringHelper.isEmpty(token)) {
      map = copyParams(params);
      map.put("rows@next", token);
      lastToken = token;
    } else {
      map = params;
    }

    // A lastPageTime of 0 marks the first fetch, which also resets the rows counter.
    if (lastPageTime == 0L) {
      lastPageTime = System.currentTimeMillis();
      rowsFetched = 0;
    }

    try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(DriverConstants.PREFIX + ".paging.nextpage")) {
      timer.start();

      QueryResult page = request.execute(context, anchor, map);
      checkErrors(connection, page);
      rows = page.getRows();
      timer.setAttribute("page.size", "" + rows.size());
      rowsFetched += rows.size();
    }
    if (rows.size() > 0) {
      String nextToken = rows.get(rows.size() - 1).get("rows@next");
      // A token equal to the one just used is not queued, so a repeated token ends paging instead
      // of fetching the same page again.
      if ((!StringHelper.isEmpty(nextToken)) && ((StringHelper.isEmpty(lastToken)) || (!lastToken.equals(nextToken)))) {
        pageTokens.add(nextToken);
      }
    }
    if (context.getAttribute("statestore") != null) {
      TokenList tokenList = (TokenList)((StateStore)context.getAttribute("statestore")).get("tokenlist");
      if (tokenList != null) {
        String[] tokens = tokenList.toArray();
        for (int i = 0; i < tokens.length; ++i) {
          pageTokens.add(tokens[i]);
        }
      }
    }
    // currentToken peeks at the next queued token without removing it; getSql returns it.
    if (pageTokens.size() > 0)
      currentToken = pageTokens.get(0);
    else {
      currentToken = null;
    }
    if (active) {
      logPageSize(currentToken, rows.size());
    }
    lastPageTime = System.currentTimeMillis();
    return rows;
  }

  @Override
  public String getSql() throws Exception
  {
    return currentToken;
  }

  @Override
  public boolean hasNext() throws Exception {
    if ((PagingModes.isNone(mode)) || (PagingModes.isSingle(mode))) {
      return false;
    }
    if (pageTokens.size() > 0) {
      rows = null;
      return true;
    }
    return false;
  }

  @Override
  public void close() throws Exception {
    // closed is set only after the close script and super.close both finish without throwing, so a
    // failed close can be attempted again.
    if (closed) {
      return;
    }

    try
    {
      Hashtable parameters = new Hashtable();
      List list = null;
      if (pageTokens.size() > 0) {
        String[] tokens = pageTokens.toArray(new String[pageTokens.size()]);
        for (int i = 0; i < tokens.length; ++i) {
          if (list == null) {
            list = new ArrayList();
          }
          list.add(tokens[i]);
        }
      }
      if (list != null) {
        parameters.put("pagetoken", list);
      }
      ScriptCall call = new ScriptCall(null, queryInfo, null, 0, "sys_resultset_close.rsd", 
        -1, OperationType.CALL_OPERATION, parameters);

      ScriptRunner runner = request.getScriptRunner();
      Script script = runner.findScript((String)call.getScriptName());
      if (script != null) {
        RequestContext closeContext = runner.createContext(call, null);
        // The close script's context gets the same state store object as this cursor.
        closeContext.setAttribute("statestore", context.getAttribute("statestore"));
        runner.run(closeContext, script);
      }
    }
    finally {
      super.close();
    }

    closed = true;
  }

  @Override
  public void onEvent(String token) {
    if (StringHelper.isEmpty(token))
      return;
    // An empty token is ignored, and a token is dropped only when it matches the most recent one.
    if ((!StringHelper.isEmpty(lastToken)) && 
      (lastToken.equals(token))) {
      return;
    }

    pageTokens.add(token);
    lastToken = token;
  }

  void logPageSize(String token, int pageSize) {
    ConfigStore.savePageState(connection, token, pageSize, lastPageTime);
  }
}
