/*
 * Marker type: a PagingHandler with nothing added, implemented by PrefetchPlan.
 */
package BrineVel;

public interface Prefetcher extends PagingHandler
{
}
