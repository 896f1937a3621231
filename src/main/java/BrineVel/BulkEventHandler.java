/*
 * Receives bulk-job callbacks, and setBulkState must run first to create the job handler and
 * decide which event kinds are enabled. After that, handleJob starts the job and handleEvent
 * routes batch and record events into lists on the shared BulkState. Event types are bit flags
 * tested against eventMask, so a disabled kind is silently ignored.
 */
package BrineVel;

public class BulkEventHandler
  implements BulkEventListener
{
  private final RequestContext session;
  private BulkState bulkState;
  protected BulkJobHandler bulkHandler;
  /**
   * Bit mask of enabled event types; 31 enables 1, 2, 4, 8 and 16.
   */
  protected byte eventMask = 31;
  
  public BulkEventHandler(RequestContext session)
  {
    this.session = session;
  }
  
  @Override
  public void setBulkState(BulkState state)
    throws AppException
  {
    if (state == null) {
      throw ErrorFactory.sqlNotice("Missing bulk state.");
    }
    this.bulkHandler = new BulkJobHandler(this.session, state);
    // XOR clears bits from the initial 31. A job type other than 2 yields 19, which drops events 4
    // and 8. Type 2 with an unresolved external key yields 27, which drops only 4. The bits flip
    // from the current mask, so this assumes the mask still holds 31.
    if (state.jobType != 2) {
      this.eventMask = ((byte)(this.eventMask ^ 0xC));
    } else if ((state.hasExternalKey()) && (!state.externalKeyResolved)) {
      this.eventMask = ((byte)(this.eventMask ^ 0x4));
    }
    this.bulkState = state;
  }
  
  @Override
  public void handleJob(RequestParams params)
    throws AppException
  {
    String action = params.get("jobaction");
    if (StringHelper.isNullOrEmpty(action)) {
      action = "CREATE_JOB";
    }
    this.bulkHandler.execute(action, params);
    // Only job type 2 polls batch status, and it uses the connection stored in the session
    // attributes.
    if (this.bulkState.jobType == 2)
    {
      Connection conn = (Connection)this.session.getAttribute("connection");
      BatchStatusPoller batchHandler = new BatchStatusPoller(conn, this.bulkHandler, this.bulkState, ConfigStore.getErrorReporting(conn));
      batchHandler.poll(params);
    }
  }
  
  @Override
  public void handleEvent(byte eventType, RequestParams params)
    throws AppException
  {
    if (!isEventEnabled(eventType)) {
      return;
    }
    switch (eventType)
    {
    case 1: 
      onBatchCreated(params);
      break;
    case 2: 
      onBatchUpdated(params);
      break;
    case 4: 
      onRecordRejected(params);
      break;
    case 8: 
      onRecordFailed(params);
      break;
    default: 
      throw ErrorFactory.dataSourceError("Unknown bulk event.");
    }
  }
  
  protected void onBatchCreated(RequestParams params)
    throws AppException
  {
    String id = params.get("ID");
    this.bulkState.createdIds.add(id);
  }
  
  protected void onBatchUpdated(RequestParams params)
    throws AppException
  {
    String id = params.get("ID");
    this.bulkState.batches.get(id).status = params.get("status");
    this.bulkState.batches.get(id).errorsRef = params.get("errorsRef");
  }
  
  protected void onRecordFailed(RequestParams params)
    throws AppException
  {
    String id = params.get(this.bulkState.keyColumn);
    String errorType = params.get("ErrorType");
    String errorDescription = params.get("ImportErrorDescription");
    // A failure implies a rejection, so the id goes into failedIds once, even when the rejected
    // event itself is masked off.
    if (this.bulkState.failedIds.indexOf(id) == -1) {
      onRecordRejected(params);
    }
    this.bulkState.errorMessages.add(new String[] {id, !StringHelper.isNullOrEmpty(errorDescription) ? errorDescription : errorType});
  }
  
  protected void onRecordRejected(RequestParams params)
    throws AppException
  {
    String id = params.get(this.bulkState.keyColumn);
    this.bulkState.failedIds.add(id);
  }
  
  @Override
  public boolean isEventEnabled(byte eventType)
  {
    return (this.eventMask & eventType) > 0;
  }
}
