/*
 * Declares a request that exposes its rows as a list of RequestParams.
 */
package BrineVel;

import java.util.List;

public interface SqlRequest
{
    List<RequestParams> getRows();
}
