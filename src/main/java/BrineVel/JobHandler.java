package BrineVel;

/**
 * What runs a job plan.
 */
public interface JobHandler
{
}
