/*
 * An empty public class with no fields or methods.
 */
package BrineVel;

public class ConnectionOptions
{
}
