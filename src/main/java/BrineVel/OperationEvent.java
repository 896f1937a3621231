package BrineVel;

/**
 * The call that runs an operation.
 */
public class OperationEvent
{
    private final RequestContext context;

    public OperationEvent(RequestContext context)
    {
        this.context = context;
    }

    public RequestContext getContext()
    {
        return context;
    }
}
