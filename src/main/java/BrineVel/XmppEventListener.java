package BrineVel;

/**
 * Adds no methods to XmppEventHandler.
 */
public interface XmppEventListener extends XmppEventHandler
{
}
