package BrineVel;

/**
 * An interface describing an object that can receive status notifications.
 */
public interface StatusListener
{
	/**
	 * Called with a status notification.
	 */
	void onStatus(int code, String message);
}
