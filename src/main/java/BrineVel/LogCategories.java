/*
 * Holds the category names used when logging; metadata is the only category here.
 */
package BrineVel;

public class LogCategories
{
    public static final String METADATA = "Metadata";
}
