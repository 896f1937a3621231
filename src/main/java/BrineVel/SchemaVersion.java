/*
 * Declares three schema versions, numbered in ascending order.
 */
package BrineVel;

public enum SchemaVersion {
	PARDOTV3, PARDOTV4, PARDOTV5
}
