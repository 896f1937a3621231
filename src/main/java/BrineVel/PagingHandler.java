/*
 * An empty marker interface with no methods.
 */
package BrineVel;

public interface PagingHandler
{
}
