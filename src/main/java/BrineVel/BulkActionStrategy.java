package BrineVel;

/**
 * Runs a job plan through the Bulk Actions API: each batch of up to BulkActionsBatchSize rows is one bulk action.
 */
public class BulkActionStrategy extends BulkDeleteAction implements JobStrategy
{
    private final RequestContext context;
    private JobPlan plan;

    public BulkActionStrategy(RequestContext context)
    {
        this.context = context;
    }

    @Override
    public void setPlan(JobPlan plan)
    {
        this.plan = plan;
    }

    @Override
    public void finish(RequestParams response) throws AppException
    {
        BulkJobHandler.run(context, this, plan, response);
    }
}
