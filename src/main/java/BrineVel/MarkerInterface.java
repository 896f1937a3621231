/*
 * Declares an empty interface with no methods for types to implement.
 */
package BrineVel;

public interface MarkerInterface {}
