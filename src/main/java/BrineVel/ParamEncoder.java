package BrineVel;

public class ParamEncoder
{
    /** The OAuth access token of the settings as a query (access_token=...), or "" when there is none. */
    public static String encode(RequestParams settings)
    {
        String token = settings.get("OAuthAccessToken");
        return token == null ? "" : "access_token=" + StringHelper.encodeUrl(token);
    }
}
