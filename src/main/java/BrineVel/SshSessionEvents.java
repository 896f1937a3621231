/*
 * Adds nothing to SshSessionListener and only gives that listener this name.
 */
package BrineVel;

public interface SshSessionEvents extends SshSessionListener
{
}
