/*
 * Declares a public class with no fields or methods.
 */
package BrineVel;

public class TableHandle
{
}
