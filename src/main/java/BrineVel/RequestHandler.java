/*
 * Declares no methods, so implementing it requires nothing.
 */
package BrineVel;

public interface RequestHandler
{
}
