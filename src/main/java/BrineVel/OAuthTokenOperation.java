/*
 * Runs the token step. execute picks a grant from GrantType and POSTs a form-encoded body to the
 * Salesforce token endpoint. The response handler then calls writeSuccess, which stores the reply
 * on the connection and emits one row.
 */
package BrineVel;

/**
 * Gets a Salesforce OAuth token (authorization code, or refresh token when GrantType is REFRESH),
 * keeps the answer in the connection's token store and returns the token as a row.
 */
public class OAuthTokenOperation implements OAuthOperation, ResponseCallback
{
    /**
     * Set by execute and read in writeSuccess, which the handler calls while execute runs, so one
     * instance serves one call at a time.
     */
    private Connection connection;

    @Override
    public void execute(RequestContext context, RequestParams params) throws AppException
    {
        connection = (Connection) context.getAttribute("connection");
        // Any GrantType other than REFRESH (case ignored), including none, takes the
        // authorization-code branch.
        boolean refresh = StringHelper.equalsIgnoreCase(params.get("GrantType"), "REFRESH");
        String url = OAuthSettings.loginUrl(OAuthSettings.isSandbox(connection), "token");
        // Refresh sends only the refresh token, while the code grant sends the verifier as code
        // plus the callback URL as redirect_uri. Every value is URL-encoded.
        String body = refresh
            ? "grant_type=refresh_token&refresh_token=" + StringHelper.encodeUrl(params.get("oauth_refresh_token"))
            : "grant_type=authorization_code&code=" + StringHelper.encodeUrl(params.get("oauth_verifier"))
                + "&redirect_uri=" + StringHelper.encodeUrl(params.get("callback_url"));
        // Client id and secret are appended for either grant.
        body += "&client_id=" + StringHelper.encodeUrl(params.get("oauth_client_id"))
            + "&client_secret=" + StringHelper.encodeUrl(params.get("oauth_client_secret"));
        PardotResponseHandler handler = new PardotResponseHandler(
            PardotUrls.createRequest(connection, url, "application/x-www-form-urlencoded"),
            PardotUrls.createHandler(context, "/json", this, false));
        handler.setBody(body);
        // The token URL is recorded in the token store before the POST, so it is kept even when
        // the request fails.
        connection.getTokenStore().getEntries().put("OAuthServerURL", url);
        try
        {
            handler.execute("POST");
        }
        catch (ConnectorException e)
        {
            // Connector failures become an OAuth-category error that carries the cause's message.
            throw ErrorFactory.create(ErrorCategory.OAUTH, "Failed to get the OAuth access token: {0}", StringHelper.getMessage(e));
        }
    }

    @Override
    public void writeSuccess(RequestContext context)
    {
        RequestParams token = context.getResponse();
        // Every field of the reply goes into the token store, and the access token is also set as
        // the connection's OAuthAccessToken value.
        connection.getTokenStore().getEntries().putAll(token.getValues());
        connection.setValue("OAuthAccessToken", token.get("access_token"));
        context.setResult("OAuthAccessToken", token.get("access_token"));
        context.setResult("OAuthRefreshToken", token.get("refresh_token"));
        context.setResult("InstanceURL", token.get("instance_url"));
        // endRow closes the single result row of access token, refresh token and instance URL.
        context.endRow();
    }
}
