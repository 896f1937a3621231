/*
 * Marker interface with no methods; it only tags implementing types.
 */
package BrineVel;

public interface TaggedElement {
}
