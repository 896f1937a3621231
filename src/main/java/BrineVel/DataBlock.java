/*
 * An empty package-private class with no fields or methods.
 */
package BrineVel;

class DataBlock {
}
