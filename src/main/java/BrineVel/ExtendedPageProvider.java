/*
 * Marker subtype of ResultPageProvider that adds no methods of its own.
 */
package BrineVel;

public interface ExtendedPageProvider extends ResultPageProvider {
}
