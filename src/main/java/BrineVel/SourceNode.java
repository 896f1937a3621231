/*
 * A public class with no members, which SqlStatement extends.
 */
package BrineVel;

public class SourceNode
{
}
