/*
 * An empty marker interface that declares no methods.
 */
package BrineVel;

public interface Node
{
}
