/*
 * Adds nothing to SftpSessionListener; it is the events type that the SFTP session's constructor
 * takes.
 */
package BrineVel;

public interface SftpSessionEvents extends SftpSessionListener
{
}
