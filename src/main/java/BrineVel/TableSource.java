package BrineVel;

/**
 * Something a FROM item reads rows from.
 */
public interface TableSource {
	String getName();
}
