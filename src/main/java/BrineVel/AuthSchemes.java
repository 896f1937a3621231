package BrineVel;

public class AuthSchemes
{
    /**
     * True when the caller's own OAuth client is used: the OAuthClient scheme, or the client credentials grant.
     */
    public static boolean isOAuthClient(String scheme, String grantType)
    {
        return StringHelper.equalsIgnoreCase(scheme, "OAuthClient") || StringHelper.equalsIgnoreCase(grantType, "CLIENT");
    }
}
