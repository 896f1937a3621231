package BrineVel;

/**
 * Base of the connector's table and procedure sources: prepare binds the call's connection and
 * the OAuth token store, fills the call's parameters with the OAuth settings and starts the request parameters.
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
    }

    public void execute(RequestContext context) throws AppException
    {
    }
}
