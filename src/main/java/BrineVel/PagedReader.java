package BrineVel;

import java.util.Hashtable;
import java.util.List;

//===================================================================
// Class: PagedReader
//===================================================================

/**
 * Reads a result set response in pages. Pages are fetched on a background
 * thread and handed to the caller through a page buffer.
 */
public class PagedReader extends PageProviderBase {

  /** The string representing the token for the current page. */
  private String currentToken = null;

  /** The string representing the token for the last page read. */
  private String lastToken = null;

  /** The thread used to fetch pages as fast as needed. */
  private Thread fetchThread = null;

  /** The page buffer. */
  private BoundedResultQueue pageBuffer = null;

  /** An error encountered during fetch; thrown to the caller instead of closing the connection. */
  private volatile Exception fetchError = null;

  /** Latest result set metadata. */
  private volatile PagedResult lastResult = null;

  /** Whether or not there are more pages to fetch. */
  private boolean moreToFetch = true;

  /** Milliseconds to wait for the next page. */
  private int waitMillis = 0;

  /** Whether the background fetch has finished. */
  private volatile boolean finished = false;

  //---------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------

  /**
   * Creates a new instance of PagedReader.
   */
  public PagedReader(RequestFactory request, Connection connection, RequestContext context, Hashtable params,
      ParsedQuery pageSource, LogicalTree queryInfo, Object anchor, int mode)
    throws ErrorFactoryException {

    super(request, connection, context, params, pageSource, queryInfo, anchor, mode);

    // The buffer holds at most PageBufferMaxPages pages (default 5).
    pageBuffer = new BoundedResultQueue(connection.getIntProperty("PageBufferMaxPages", 5), connection);
    // Seconds converted to milliseconds, e.g. 60 gives 60000.
    waitMillis = Defaults.getTimeout(60) * 1000;
    moreToFetch = true;

  }

  //---------------------------------------------------------------
  // Inherited Methods
  //---------------------------------------------------------------

  /**
   * Retrieves the next pages of rows.
   */
  @Override
  protected List<RequestParams> fetchRows() throws Exception {

    // The fetch thread starts lazily on the first read.
    startFetchThread();

    QueryResult page = this.pageBuffer.poll(this.waitMillis);
    java.util.List<RequestParams> pagedRows = page == null ? null : page.getRows();
    // With no page, a stored fetch error is thrown; otherwise an empty list is returned.
    if (pagedRows == null) {
      if (this.fetchError != null) {
        throw this.fetchError;
      }
      pagedRows = new java.util.ArrayList<RequestParams>();
    }

    return pagedRows;
  }

  /**
   * Indicates whether or not there are more rows to process.
   */
  @Override
  public boolean hasNext() throws Exception {

    // The none and single paging modes never have a further page.
    if (PagingModes.isNone(this.mode) || PagingModes.isSingle(this.mode)) {
      return false;
    }

    startFetchThread();

    if (this.pageBuffer.hasPage(this.waitMillis)) {
      // Force reload of the rows.
      rows = null;
      return true;
    }

    // If the buffer stopped due to an error, throw the error here rather than closing the connection.
    if (fetchError != null) {
      throw fetchError;
    }

    return false;
  }

  /**
   * Returns the last token.
   */
  @Override
  public String getSql() throws Exception {

    return lastToken;
  }

  /**
   * When a token is encountered, it becomes the next page of rows to fetch.
   */
  @Override
  public void onEvent(String value) {

    // Ignore invalid tokens.
    if (StringHelper.isBlank(value)) {
      return;
    }

    // Do not continue if same token.
    if (!StringHelper.isBlank(currentToken) && currentToken.equals(value)) {
      return;
    }

    // Add the token at the end of the list.
    pageTokens.add(value);

    // Mark the current token.
    currentToken = value;
  }

  /**
   * Closes the reader and the associated connection.
   */
  @Override
  public void close() throws Exception {

    try {
      // Interrupting and stopping come first; the join runs only if the fetch loop has already
      // reached its finally block.
      if (this.fetchThread != null) {
        this.fetchThread.interrupt();
      }
      this.pageBuffer.stop();

      // Await completion when finished normally.
      if (finished) {
        awaitFetchThread();
      }
    }
    finally {
      // super.close() runs even if stopping the buffer throws.
      super.close();
    }
  }

  /**
   * Awaits completion of the fetch thread.
   */
  private void awaitFetchThread() {

    if (fetchThread == null) {
      return;
    }
    // Use configured wait, or default 60 seconds.
    int waitMs = this.waitMillis > 0 ? this.waitMillis : 60000;
    try {
      fetchThread.join(waitMs);
    }
    catch (InterruptedException e) {
      TaskScope.handleInterrupt(e);
    }
  }

  /**
   * Starts the fetch thread. Called when lazily retrieving pages.
   */
  private void startFetchThread() {

    // At most one fetch thread per reader; a finished thread is never restarted.
    if (fetchThread != null) {
      return;
    }
    fetchThread = ExecutorProvider.INSTANCE.newThread(new FetchTask());
    fetchThread.setDaemon(true);
    fetchThread.start();
  }

  private boolean hasQueuedTokens() {
    return (this.pageTokens.size() > 0);
  }

  /**
   * Fetches the next page.
   */
  private void fetchNextPage() throws Exception { 

    String token = null;

    // Look for the next token on the queue.
    if (this.pageTokens.size() > 0) {

      token = this.pageTokens.removeFirst();
    }

    // When continuing a paged result set, set the correct token on the parameters.
    Hashtable pageParams = params;
    // The first page uses params as given; later pages use copyParams with rows@next set, leaving
    // params unchanged.
    if (!StringHelper.isBlank(token)) {
      pageParams = copyParams(params);
      pageParams.put("rows@next", token);

      // Remember the last token.
      this.lastToken = token;
    }

    // Set old timestamp if first page.
    if (this.lastPageTime == 0) {
      this.lastPageTime = System.currentTimeMillis();
      this.rowsFetched = 0;
    }

    java.util.List<RequestParams> pagedRows = null;
    // Read another page.
    try (TimerHandle timer = ExecutorProvider.INSTANCE.newTimer(DriverConstants.PREFIX + ".paging.nextpage")) {

      timer.start();

      QueryResult result = this.request.execute(context, anchor, pageParams);
      recordResult(result);
      // checkErrors runs after recordResult, so lastResult also reflects a failing response.
      checkErrors(connection, result);

      pagedRows = result.getRows();

      // Increment progress.
      this.rowsFetched += pagedRows.size();
      timer.setAttribute("page.size", "" + pagedRows.size());

      // Add the rows to the queue if they were returned.
      if (pagedRows.size() > 0) {

        this.pageBuffer.add(result);

        // Keep repeating while tokens are returned.
        String nextToken = pagedRows.get(pagedRows.size() - 1).get("rows@next");
        if (!StringHelper.isBlank(nextToken)) {
          if (StringHelper.isBlank(this.lastToken) || (!this.lastToken.equals(nextToken))) {
            this.pageTokens.add(nextToken);
          }
        }
      }
    }

    // If a TokenList is in the state store, add out-of-band tokens.
    if (context.getAttribute("statestore") != null) {
      StateStore state = (StateStore) context.getAttribute("statestore");
      TokenList tokens = (TokenList) state.get("tokenlist");
      if (tokens != null) {
        String[] list = tokens.toArray();
        for (int i = 0; i < list.length; i++) {
          this.pageTokens.add(list[i]);
        }
      }
    }

    // Track the current token for reporting.
    if (this.pageTokens.size() > 0) {
      this.currentToken = this.pageTokens.get(0);
    }
    else {
      this.currentToken = null;
    }

    // Log progress unless finished with an empty page.
    boolean lastPage = (this.finished && pagedRows.size() == 0);
    if (!lastPage) {
      logProgress(this.currentToken, pagedRows.size());
    }

    // Reset the page time for next page.
    this.lastPageTime = System.currentTimeMillis();
    // After the first pass, the loop continues only while tokens are queued.
    this.moreToFetch = false;
  }

  /**
   * Tracks query results for paged reads.
   */
  private void recordResult(QueryResult result) {

    this.lastResult = (result instanceof PagedResult) ? (PagedResult) result : null;
    this.finished = false;
  }

  /**
   * Writes paging information to the configuration store.
   */
  private void logProgress(String token, int pageSize) {

    ConfigStore.savePageState(connection, token, pageSize, this.lastPageTime);
  }

  //-------------------------------------------------------------------
  // Class: FetchTask
  //-------------------------------------------------------------------

  /**
   * Task to fetch tokens and pages in the background.
   */
  class FetchTask implements Runnable {

    @Override
    public void run() {

      try (TaskScope scope = TaskScope.current()) {

        try {
          while (true) {
            if (scope.isCancelled()) {
              break;
            }
            if (!moreToFetch && !hasQueuedTokens()) {
              break;
            }
            fetchNextPage();
          }
        }
        catch (Exception e) {
          // Errors with a recognized cause are kept as the last error when cacheable.
          boolean ioFailure = (ErrorUtils.findCause(e) != null);
          if (ioFailure && cacheable) {
            lastError = e;
          }
          else {
            fetchError = e;
          }
        }
        finally {
          // Runs on every exit path, so waiting readers are released and close can join the
          // thread.
          pageBuffer.finish();
          finished = true;
        }
      }
    }
  }

}
