/*
 * JSON is the only response format this enum declares.
 */
package BrineVel;

public enum ResponseFormat {
	JSON
}
