/*
 * Copies OAuth values into request parameters and builds Salesforce login URLs, where the sandbox
 * flag picks the host.
 */
package BrineVel;

/**
 * The OAuth settings of a call: each from the call's input, else from the connection property.
 */
public class OAuthSettings
{
    /**
     * Each pair is {input or connection property name, request parameter name}, and copyTo walks
     * the pairs in this order.
     */
    private static final String[][] NAMES = {
        {"OAuthClientId", "oauth_client_id"}, {"OAuthClientSecret", "oauth_client_secret"}, {"CallbackURL", "callback_url"},
        {"Verifier", "oauth_verifier"}, {"OAuthRefreshToken", "oauth_refresh_token"}, {"State", "state"}};

    public static void copyTo(RequestContext context, RequestParams params)
    {
        Connection connection = (Connection) context.getAttribute("connection");
        for (String[] name : NAMES)
        {
            String value = context.getInputParams().get(name[0]);
            // An input value wins over the connection property of the same name.
            value = value != null ? value : connection.getProperty(name[0]);
            // A parameter that is already set is never overwritten, so values present before
            // copyTo take precedence over both sources.
            if (value != null && params.get(name[1]) == null)
            {
                params.set(name[1], value);
            }
        }
    }

    public static boolean isSandbox(ConnectionProperties props)
    {
        // When UseSandbox is not given, the default false applies.
        return StringHelper.parseBoolean(props.lookupValue("UseSandbox"), false);
    }

    static String loginUrl(boolean sandbox, String path)
    {
        return "https://" + (sandbox ? "test" : "login") + ".salesforce.com/services/oauth2/" + path;
    }
}
