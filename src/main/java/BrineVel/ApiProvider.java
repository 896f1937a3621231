/*
 * Takes a report of a count, with its kind, for an owner.
 */
package BrineVel;

public interface ApiProvider
{
  void report(Object owner, int kind, int count);
}
