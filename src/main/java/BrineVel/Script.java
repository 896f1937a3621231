/*
 * A unit of work that runs against a request context and may throw any exception.
 */
package BrineVel;

public interface Script
{
    void run(RequestContext context) throws Exception;
}
