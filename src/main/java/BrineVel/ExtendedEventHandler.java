/*
 * Marker interface that adds no members to EventHandler.
 */
package BrineVel;

public abstract interface ExtendedEventHandler
  extends EventHandler
{}
