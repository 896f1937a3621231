package BrineVel;

/**
 * Which errors reach the caller: All, or only those the operation cannot go on after (Default).
 */
public enum ErrorReporting
{
    /**
     * Default comes first, so it has ordinal 0.
     */
    Default, All
}
