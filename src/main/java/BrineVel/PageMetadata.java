/*
 * An empty class that holds no fields or methods.
 */
package BrineVel;

public class PageMetadata {
}
