/*
 * Holds a limit value as an int for subclasses.
 */
package BrineVel;

abstract class BaseLimit {
	protected int limit;
}
