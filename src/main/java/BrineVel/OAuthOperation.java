package BrineVel;

/**
 * An OAuth step that RequestContext.invoke runs with its parameters.
 */
public interface OAuthOperation
{
    void execute(RequestContext context, RequestParams params) throws AppException;
}
