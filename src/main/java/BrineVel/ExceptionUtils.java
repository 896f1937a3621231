package BrineVel;

public class ExceptionUtils
{
    /** An error no operation goes on after: a failed authorization. */
    public static boolean isFatal(Exception e)
    {
        return e instanceof ProviderException && ((ProviderException) e).getCategory() == ErrorCategory.OAUTH;
    }
}
