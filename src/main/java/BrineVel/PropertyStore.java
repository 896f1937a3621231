/*
 * Declares reading and writing named string properties, plus retrieving a ConnectionProperties
 * object.
 */
package BrineVel;

public interface PropertyStore {

	String getProperty(String name);

	void setProperty(String name, String value);

	ConnectionProperties getSettings();
}
