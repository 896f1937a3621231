package BrineVel;

/**
 * Runs a job plan: creates its batches, sets them going, waits for them and reports the rows that failed.
 */
public interface JobStrategy extends JobHandler
{
    void setPlan(JobPlan plan);

    void finish(RequestParams response) throws AppException;
}
