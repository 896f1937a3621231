package BrineVel;

public class SalesforceAuthHandler extends PardotRecordSource implements RequestHandler, OperationCallback {

  @Override
  public void cleanup(final RequestParams params) throws AppException {
    // Cleanup drops these three token entries, then persists the store.
    tokenStore.getEntries().remove("OAuthServerURL");
    tokenStore.getEntries().remove("token_type");
    tokenStore.getEntries().remove("id_token");
    tokenStore.save();
  }

  @Override
  public void execute(final RequestContext context) throws AppException {
    // The incoming params are checked first. Each branch checks params again after OAuthSettings
    // has been copied in.
    validateOAuthParams(context.getParams());
    String operationName= context.getString("operationName");
    Connection conn = (Connection) context.getAttribute("connection");
    // The constraint check runs before any branch. An unrecognized operation name invokes nothing.
    conn.checkConstraint(context.getString("constraintType"), operationName);
    if (StringHelper.equalsIgnoreCase(operationName, "salesforceRefreshSession"))
    {
      params.set("serverurl", "ignore");
      // GrantType is set before validation, so the scheme check below sees REFRESH.
      params.set("AuthMode","WEB");
      params.set("GrantType","REFRESH");
      OAuthSettings.copyTo(context, params);
      validateOAuthParams(params);
      // This handler is passed as the callback for the token operation.
      context.invoke(new OAuthTokenOperation(), params, this);
    }
    else if (StringHelper.equalsIgnoreCase(operationName, "salesforceAuth"))
    {
      params.set("serverurl", "ignore");
      OAuthSettings.copyTo(context, params);
      validateOAuthParams(params);
      context.invoke(new OAuthTokenOperation(), params, this);
    }
    else if (StringHelper.equalsIgnoreCase(operationName, "salesforceGetUserAuthorizationURL"))
    {
      params.set("serverurl", "ignore");
      // The sandbox flag comes from the connection properties, not from the request.
      params.set("UseSandbox", StringHelper.toText(OAuthSettings.isSandbox(connectionProps)));
      OAuthSettings.copyTo(context, params);
      validateOAuthParams(params);
      context.invoke(new AuthorizationUrlOperation(), params, this);
    }
  }

  /**
   * Validates the OAuth client parameters.
   *
   * With the OAuth client auth scheme both client id and client secret are required.
   * Otherwise, when neither is given, the callback URL is kept in "state" and
   * replaced by the default OAuth callback URL.
   *
   * @param params The request parameters containing OAuth configuration
   * @throws AppException If the client id or secret is missing for the OAuth client auth scheme
   */
  private void validateOAuthParams(RequestParams params) throws AppException
  {
    String clientId = params.get("oauth_client_id");
    String clientSecret = params.get("oauth_client_secret");
    // The scheme check depends on GrantType in params, so the same auth scheme can validate
    // differently per branch.
    if (AuthSchemes.isOAuthClient(connectionProps.lookupValue("authscheme"), params.get("GrantType")))
    {
      if (StringHelper.isEmpty(clientId))
      {
        throw ProviderErrors.create(new ErrorInfo(ErrorCategory.OAUTH, 196610, StringHelper.format("The attribute {0} is required by {1}.", 
            new String[] {"OAuthClientId", "OAuthClient auth schema"})));
      }
      if (StringHelper.isEmpty(clientSecret))
      {
        throw ProviderErrors.create(new ErrorInfo(ErrorCategory.OAUTH, 196610, StringHelper.format("The attribute {0} is required by {1}.", 
            new String[] {"OAuthClientSecret", "OAuthClient auth schema"})));
      }
    }
    else if (StringHelper.isEmpty(clientId) && StringHelper.isEmpty(clientSecret))
    {
      // state must be copied before callback_url is overwritten, or the caller's URL is lost.
      params.set("state", params.get("callback_url"));
      params.set("callback_url", "https://oauth.vendor.example/oauth/");
    }
  }

  @Override
  public String getName() {
    // Returns null as its name.
    return null;
  }
}
