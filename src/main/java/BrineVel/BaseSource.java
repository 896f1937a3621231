/*
 * An interface with no members, used as a type.
 */
package BrineVel;

public interface BaseSource
{
}
