/*
 * Tells whether a result holds all of its rows or only part of them.
 */
package BrineVel;

public enum ResultState {
	Complete, Partial
}
