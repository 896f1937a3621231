package BrineVel;

/**
 * Returns, as a row, the Salesforce URL where the user grants access (UseSandbox picks test.salesforce.com).
 */
public class AuthorizationUrlOperation implements OAuthOperation
{
    @Override
    public void execute(RequestContext context, RequestParams params)
    {
        String url = OAuthSettings.loginUrl(StringHelper.parseBoolean(params.get("UseSandbox"), false), "authorize")
            + "?response_type=code&client_id=" + StringHelper.encodeUrl(params.get("oauth_client_id"))
            + "&redirect_uri=" + StringHelper.encodeUrl(params.get("callback_url"));
        if (!StringHelper.isEmpty(params.get("state")))
        {
            url += "&state=" + StringHelper.encodeUrl(params.get("state"));
        }
        context.setResult("URL", url);
        context.endRow();
    }
}
