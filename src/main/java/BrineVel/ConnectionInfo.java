package BrineVel;

/**
 * What an adapter knows of the connection it generates SQL for.
 */
public class ConnectionInfo {
}
