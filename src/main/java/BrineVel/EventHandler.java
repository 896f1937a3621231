package BrineVel;

/**
 * 	Describes an event handler
 */
public interface EventHandler {

	/**
	 * 	Handle the event
	 * 
	 *  @param event
	 */
	void handle(Event event) throws Exception;
}
