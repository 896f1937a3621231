/*
 * An empty class with no fields or methods.
 */
package BrineVel;

public class PageContext {
}
