/*
 * An empty public interface; an implementer adds no methods by it.
 */
package BrineVel;

public interface DataConnection
{
}
