package BrineVel;

public final class DriverConstants {
	/** The prefix of the connector's trace and metric names. */
	public static final String PREFIX = "brinevel";
}
