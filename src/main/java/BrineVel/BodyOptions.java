/*
 * An empty class; it declares no fields or methods.
 */
package BrineVel;

class BodyOptions {
}
