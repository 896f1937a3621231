/*
 * Package-private enum with exactly two constants, YES and NO.
 */
package BrineVel;

enum YesNo {
    YES,
    NO
}
