/*
 * Declares a package-private class with no fields or methods.
 */
package BrineVel;

class StatementHandle {
}
