package BrineVel;

/**
 * Base of the connector's table and procedure sources: prepare binds the call's connection and
 * the OAuth token store, fills the call's parameters with the OAuth settings and starts the request parameters;
 * properties are the connection's, settings the connection's overlaid with the call's parameters; the call's
 * "query" (a ParsedQuery SELECT) goes to the active session.
 */
public class BaseDataSource
{
    protected ConnectionProperties connectionProps;
    protected RequestParams params;
    protected TokenStore tokenStore;

    public void prepare(RequestContext context) throws ConnectorException
    {
        Connection connection = (Connection) context.getAttribute("connection");
        connectionProps = connection;
        tokenStore = connection.getTokenStore();
        OAuthSettings.copyTo(context, context.getParams());
        params = new RequestParams();
        connector = connection;
        tableName = context.getString("TableName");
        properties = connection.createParams();
        settings = connection.createParams();
        StringHelper.copyValues(context.getParams(), settings, true);
        initComponents();
        ParsedQuery query = (ParsedQuery) context.getAttribute("query");
        if (activeSession != null && query != null && query.getStatement() instanceof SelectStatement)
        {
            activeSession.statement = query.getQueryBlock();
            activeSession.statementType = StatementType.SELECT;
        }
    }

    public void execute(RequestContext context) throws AppException
    {
    }

    protected Connection connector;
    protected String tableName;
    protected ResultMetadata tableSchema;
    protected RequestParams properties;
    protected RequestParams settings;
    protected RequestParams defaultParams;
    protected QueryTranslator activeSession;
    protected ReportCache resultCache;
    protected String[] errorPaths;
    protected String[] errorCodePaths;
    protected final ResponseOptions formatOptions = new ResponseOptions();

    /** Sets up the source's parts once the call is bound. */
    public void initComponents() throws ConnectorException
    {
    }

    public boolean supportsOperation(OperationKind operation)
    {
        return operation != OperationKind.GETDELETED;
    }

    public String getName()
    {
        return tableName;
    }

    protected static class ResponseOptions
    {
        ResponseFormat format;

        public void setFormat(ResponseFormat format)
        {
            this.format = format;
        }
    }
}
