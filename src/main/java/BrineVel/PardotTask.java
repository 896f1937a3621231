/*
 * A task that can be run and that reports a list of parameter rows; either step may throw.
 */
package BrineVel;

import java.util.List;

public interface PardotTask
{
    void execute() throws Exception;

    List<RequestParams> getParams() throws Exception;
}
