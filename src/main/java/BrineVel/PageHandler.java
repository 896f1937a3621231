package BrineVel;

/**
 * Gets each row of a response page (the context's response).
 */
public interface PageHandler
{
    void parsePage(RequestContext context) throws AppException;
}
